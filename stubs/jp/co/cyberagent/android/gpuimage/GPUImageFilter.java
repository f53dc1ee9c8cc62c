package jp.co.cyberagent.android.gpuimage;

/** Stand-in for GPUImage's filter base; with no GL renderer a filter only keeps its parameters. */
public class GPUImageFilter {
}
