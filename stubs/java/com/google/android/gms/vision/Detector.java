// Stand-in for Detector of the Mobile Vision API (com.google.android.gms.vision, Google Play
// services). It is not that library: written from this app's calls only. receiveFrame runs the
// detection on the calling thread and hands what was found to the processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {

    private Processor<T> mProcessor;

    /** The items found in the frame, keyed from 0; empty when none. */
    public abstract SparseArray<T> detect(Frame frame);

    /** Nothing needs downloading for the stand-in, so it is always ready. */
    public boolean isOperational() {
        return true;
    }

    public void setProcessor(Processor<T> processor) {
        mProcessor = processor;
    }

    /** Releases the processor, if one is set, and drops it. */
    public void release() {
        if (mProcessor != null) {
            mProcessor.release();
            mProcessor = null;
        }
    }

    /** What a camera hands over: detects in the frame and passes the result to the processor, if one is set. */
    public void receiveFrame(Frame frame) {
        SparseArray<T> items = detect(frame);
        if (mProcessor != null) {
            mProcessor.receiveDetections(new Detections<T>(items));
        }
    }

    public interface Processor<T> {
        void release();

        void receiveDetections(Detections<T> detections);
    }

    public static class Detections<T> {
        private final SparseArray<T> mDetectedItems;

        Detections(SparseArray<T> detectedItems) {
            mDetectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return mDetectedItems;
        }
    }
}
