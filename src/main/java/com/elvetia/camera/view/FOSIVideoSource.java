/*
 * Contract between the camera and the worker threads. Workers poll getVideoFrame, wait and retry
 * on null, and exit on an end frame. clearBuffers drops any frames still waiting.
 */
package com.elvetia.camera.view;

/**
 * Frame source the workers read from. getVideoFrame returns null while no frame is waiting, and an
 * end frame once the source has finished.
 */
public interface FOSIVideoSource {
    void start();

    void stop();

    void finish();

    void clearBuffers();

    VideoFrame getVideoFrame();

    void setRectInfo(float[] rects);

    /**
     * One NV21 preview frame, or an end marker with no data.
     */
    class VideoFrame {
        private final int frameHeight;
        private final int frameWidth;
        /**
         * The producer supplies this rotation, and the frame applies none of it to videoData.
         */
        private final int cameraRotation;
        private final byte[] videoData;
        private final boolean end;

        /**
         * An end marker carries zero sizes and null data, so check isEnd before reading anything
         * else.
         */
        public VideoFrame(boolean end) {
            this(0, 0, 0, 0f, null, end);
        }

        /**
         * Height comes before width here, the reverse of the getters' order, so swapping the two
         * arguments gives the wrong frame geometry.
         */
        public VideoFrame(int frameHeight, int frameWidth, int cameraRotation, float maxAge, byte[] videoData, boolean end) {
            this.frameHeight = frameHeight;
            this.frameWidth = frameWidth;
            this.cameraRotation = cameraRotation;
            this.videoData = videoData;
            this.end = end;
        }

        public boolean isEnd() {
            return end;
        }

        public byte[] getVideoData() {
            return videoData;
        }

        public int getFrameWidth() {
            return frameWidth;
        }

        public int getFrameHeight() {
            return frameHeight;
        }

        public int getCameraRotation() {
            return cameraRotation;
        }
    }
}
