/*
 * Holds a large set of int words as package-private, mutable fields that all start at 0, with no
 * methods. All reading and writing happens through direct field access from other classes in the
 * package, on whatever instance they share. The class is final, so no subclass can add to it.
 */
package unnamed;

// The words the bitsliced circuit (BitslicePermutation, RoundFunction, BitsliceRound2) reads and writes.
final class BitState {
    int A, B, C, D, E, F, G, H, I, J, K, L, M, N, O, P;
    int Q, R, S, T, V, W, X, Y, Z, a, b, c, d, e, f, g;
    int h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w;
    int x, y, z, aA, aB, aC, aD, aE, aF, aG, aH, aI, aJ, aK, aL, aM;
    int aN, aO, aP, aQ, aR, aS, aT, aU, aV, aW, aX, aY, aZ, aa, ab, ac;
    int ad, ae, af, ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar, as;
    int at, au, av, aw, ax, ay, az, bA, bB, bC, bD, bE, bF, bG, bH, bI;
    int bJ, bK, bL, bM, bN, bO, bP, bQ, bR, bS, bT, bU, bV, bW, bX, bY;
    int bZ, ba, bb, bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm, bn, bo;
    int bp, bq, br, bs, bt, bu, bv, bw, bx, by, bz, cA, cB, cC, cD, cE;
    int cF, ca, cb, cc, cd, ce, cf, cg, ch, ci, cj, ck, cl, cm, cp, cq;
    /**
     * The w-numbered fields are not a full run (w5, w53, w82 and others are absent), so a name
     * can't be built from an index. Each field has to be used under its declared name.
     */
    int cr, cs, ct, cu, cv, cw, cx, cy, cz, w0, w1, w2, w3, w4, w6, w7;
    int w8, w9, w10, w11, w12, w13, w14, w15, w16, w17, w18, w19, w20, w21, w22, w23;
    int w24, w25, w26, w27, w28, w29, w30, w31, w32, w33, w34, w35, w36, w37, w38, w39;
    int w40, w41, w42, w43, w44, w45, w46, w47, w48, w49, w50, w51, w52, w54, w55, w56;
    int w57, w58, w59, w60, w61, w62, w63, w64, w65, w66, w67, w68, w69, w70, w71, w72;
    int w73, w74, w75, w76, w77, w78, w79, w80, w81, w83, w84, w85, w86, w87, w88, w89;
    int w90, w91, w92, w93, w94, w95, w96, w97, w98, w99, w100, w101, w102, w103, w104, w105;
    int w106, w107, w108, w109, w110, w111, w112, w113, w114, w115, w116, w118, w119, w120, w121, w122;
    int w123, w124, w125, w126, w127, w128, w129, w130, w131, w132, w133, w134, w135, w136, w137, w138;
    int w139, w140, w141, w142, w143, w144, w145, w146, w147, w148, w149, w150, w151, w152, w153, w154;
    int w155, w156, w157, w158, w159, w161, w162, w163, w164, w165, w166, w168, w169, w170, w171, w172;
    int w173, w175, w176, w177, w179, w180, w181, w182, w183, w184, w185, w186, w187, w188, w189, w190;
    int w191, w192, w193, w194;
}
