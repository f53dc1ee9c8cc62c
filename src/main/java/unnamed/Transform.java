package unnamed;

// A step of the bitsliced circuit: it works on the BitState it was built with.
interface Transform {
    void transform(byte[] input, byte[] output);
}
