/*
 * A singleton that encodes a live stream of frames, and optionally microphone audio, into an MP4
 * file through FFmpegFrameRecorder. startRecord configures the recorder and creates the frame
 * queues, then starts a video consumer thread and, when audioChannels is nonzero, an audio thread.
 * Callers push frames with recordBitmap (4-channel pixels) or recordByte (2-channel raw bytes),
 * which fill pooled direct buffers, wrap them in Frames and offer them to a bounded queue. The
 * video thread takes each Frame, records it, and returns the Frame and its buffer to the recycle
 * pools chosen by channel count. setContext must be called before an audio recording, and
 * stopRecorder clears the flag, signals the threads and then stops and releases the recorder.
 */
package com.mitezo.device.x640.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import androidx.core.app.ActivityCompat;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.concurrent.LinkedBlockingQueue;

import org.bytedeco.javacv.AndroidFrameConverter;
import org.bytedeco.javacv.FFmpegFrameRecorder;
import org.bytedeco.javacv.Frame;

public class MyRecord {
    /**
     * Read only by AudioRecordThread for its RECORD_AUDIO permission check, so it must be set
     * before startRecord with audio.
     */
    private Context  context;
    private FFmpegFrameRecorder mFrameRecorder;
    /**
     * Volatile because the producer methods and the audio thread read it from other threads; while
     * it is false, recordBitmap and recordByte ignore input.
     */
    private volatile boolean mRecording = false;
    private VideoRecordThread mVideoRecordThread;
    private AudioRecordThread mAudioRecordThread;
    /**
     * The same rate configures both the encoder and the AudioRecord, so samples reach the recorder
     * at the rate it expects.
     */
    private int sampleAudioRateInHz = 44100;

    private LinkedBlockingQueue<Frame> mFrameToRecordQueue;
    /**
     * At most two spare Frames are kept; offer drops any extra ones once the queue is full.
     */
    private LinkedBlockingQueue<Frame> mRecycledFrameQueue;
    private ByteBuffer mRecycledByteBuffer;

    /**
     * Pools of direct buffers reused by recordByte (uirBuffer) and recordBitmap (mp4Buffer); each
     * holds up to 10, and a returned buffer beyond that is dropped by offer.
     */
    private LinkedBlockingQueue<ByteBuffer> uirBuffer = new LinkedBlockingQueue<>(10);
    private LinkedBlockingQueue<ByteBuffer> mp4Buffer = new LinkedBlockingQueue<>(10);
    private int audioChannels;

    private AndroidFrameConverter converter = new AndroidFrameConverter();

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static final MyRecord mRecord = new MyRecord();
    }

    private MyRecord(){}

    public static MyRecord getInstance(){
        return InstanceHolder.mRecord;
    }

    /**
     * audioChannels of 0 produces a video-only file, with no sample rate, no audio codec and no
     * audio thread.
     */
    public void startRecord(String path,int fps,int width,int height,int audioChannels){
        mFrameRecorder = new FFmpegFrameRecorder(
                path,
                width, height,
                audioChannels);
        mFrameRecorder.setFormat("mp4");
        mFrameRecorder.setFrameRate(fps);
        // A GOP equal to the frame rate gives one keyframe per second of video, e.g. fps 25 puts a
        // keyframe every 25 frames.
        mFrameRecorder.setGopSize(fps);
        mFrameRecorder.setVideoCodec(27);//avcodec.AV_CODEC_ID_H264
        mFrameRecorder.setPixelFormat(0);//保存格式
        mFrameRecorder.setVideoBitrate(1500000);
        if(audioChannels!=0){
            mFrameRecorder.setSampleRate(sampleAudioRateInHz);
            mFrameRecorder.setAudioCodec(86018);//avcodec.AV_CODEC_ID_AAC
        }

        // The queues are rebuilt on every session and must exist before startRecorder, because the
        // threads and producers use them as soon as they start.
        mFrameToRecordQueue = new LinkedBlockingQueue<>(10);
        mRecycledFrameQueue = new LinkedBlockingQueue<>(2);
        // Stored before startRecorder because startRecording reads it to decide whether to start
        // the audio thread.
        this.audioChannels = audioChannels;
        startRecorder();
    }



    private void startRecorder() {
        try {
            // The flag is set before the threads start so the audio loop and the producers see it
            // as soon as they run.
            mRecording = true;
            mFrameRecorder.start();
            startRecording();
        } catch (FFmpegFrameRecorder.Exception e) {
            mRecording = false;
            e.printStackTrace();
        }
    }

    /**
     * Order matters: clearing mRecording first stops producers from enqueuing, and the threads are
     * signalled and joined before the recorder they write to is stopped and released.
     */
    public void stopRecorder() {
        try {
            mRecording = false;
            stopRecording();

            if (mFrameRecorder != null ) {
                mFrameRecorder.stop();
                mFrameRecorder.release();
                mFrameRecorder = null;
            }
            while(!mFrameToRecordQueue.isEmpty()){
                Frame frame = mFrameToRecordQueue.poll();
                if (frame != null) {
                    frame.close();
                    mRecycledFrameQueue.offer(frame);
                }
            }
            mRecycledByteBuffer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRecording() {
        if (audioChannels!=0) {
            mAudioRecordThread = new AudioRecordThread();
            mAudioRecordThread.start();
        }
        mVideoRecordThread = new VideoRecordThread();
        mVideoRecordThread.start();
    }

    private void joinThread(Thread thread) {
        if (thread == null) {
            return;
        }
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Signals both threads and joins them, then drops the references and empties both
     * frame queues.
     */
    private void stopRecording() {
        if (mAudioRecordThread != null && mAudioRecordThread.isRunning()) {
            mAudioRecordThread.stopRunning();
        }

        if (mVideoRecordThread != null && mVideoRecordThread.isRunning()) {
            mVideoRecordThread.stopRunning();
        }

        joinThread(mAudioRecordThread);
        joinThread(mVideoRecordThread);
        mAudioRecordThread = null;
        mVideoRecordThread = null;
        mFrameToRecordQueue.clear();
        mRecycledFrameQueue.clear();
    }
    /**
     * The Frame is created with 4 channels, and the video thread uses that count to send the
     * buffer back to mp4Buffer. The buffer size is width*height*4, so a 640x480 bitmap needs
     * 1,228,800 bytes. If the queue already holds 10 frames, offer drops this one.
     */
    public void recordBitmap(Bitmap bitmap){
        if(mRecording){
            Frame recordFrame = mRecycledFrameQueue.poll();
            if (recordFrame == null) {
                recordFrame = new Frame(bitmap.getWidth(),bitmap.getHeight(), Frame.DEPTH_UBYTE, 4);
            }
            ByteBuffer mByteBuffer = getMp4Buffer(bitmap.getWidth()*bitmap.getHeight()*4);
            // Rewinding to 0 makes a reused pooled buffer be overwritten from its start.
            bitmap.copyPixelsToBuffer(mByteBuffer.position(0));
            recordFrame.image[0]=mByteBuffer;
            mFrameToRecordQueue.offer(recordFrame);
        }
    }
    /**
     * A 2-channel Frame marks this as raw byte input, and the video thread routes its buffer back
     * to uirBuffer.
     */
    public void recordByte(byte[] bytes,int width,int height){
        if(mRecording) {
            Frame recordFrame = mRecycledFrameQueue.poll();
            if (recordFrame == null) {
                recordFrame = new Frame(width, height, Frame.DEPTH_UBYTE, 2);
            }
            ByteBuffer mByteBuffer = getUirBuffer(bytes.length);
            mByteBuffer.put(bytes,0,bytes.length);
            // flip leaves position 0 and limit bytes.length, which is the limit getUirBuffer later
            // compares to decide whether the buffer can be reused.
            mByteBuffer.flip();
            recordFrame.image[0]=mByteBuffer;
            mFrameToRecordQueue.offer(recordFrame);
        }
    }

    /**
     * A pooled buffer is reused only when its limit equals the requested length; otherwise, or
     * when the pool is empty, a new direct buffer of that length is allocated and the polled one
     * is discarded.
     */
    private ByteBuffer getUirBuffer(int length) {
        ByteBuffer byteBuffer = uirBuffer.poll();
        if(byteBuffer==null||byteBuffer.limit()!=length) {
            byteBuffer = ByteBuffer.allocateDirect(length);
        }
        return byteBuffer;
    }

    private ByteBuffer getMp4Buffer(int length) {
        ByteBuffer byteBuffer = mp4Buffer.poll();
        if(byteBuffer==null||byteBuffer.limit()!=length) {
            byteBuffer = ByteBuffer.allocateDirect(length);
        }
        return byteBuffer;
    }


    //---------------------------------------
    // audio thread, gets and encodes audio data
    //---------------------------------------
    class AudioRecordThread extends RunningThread {

        /**
         * Created only when RECORD_AUDIO is granted at construction time.
         */
        private AudioRecord mAudioRecord;
        private ShortBuffer audioData;


        public AudioRecordThread() {
            int bufferSize;
            bufferSize = AudioRecord.getMinBufferSize(sampleAudioRateInHz,AudioFormat.CHANNEL_IN_MONO,AudioFormat.ENCODING_PCM_16BIT);
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleAudioRateInHz,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                mAudioRecord.startRecording();
            }
            // The buffer size returned by getMinBufferSize is reused as the ShortBuffer's
            // capacity, and each read asks for that many samples.
            audioData = ShortBuffer.allocate(bufferSize);
        }

        @Override
        public void run() {
            // Urgent-audio priority helps the loop keep up with the microphone so its buffer does
            // not overrun.
            Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
            if (mAudioRecord == null) {
                return;
            }
            mAudioRecord.startRecording();
            while (isRunning) {
                if (mFrameRecorder != null && mRecording) {
                    // The read blocks until samples arrive; the limit is trimmed to the count
                    // read, and samples go to the recorder only when that count is positive.
                    int bufferReadResult = mAudioRecord.read(audioData.array(), 0, audioData.capacity());
                    audioData.limit(Math.max(bufferReadResult, 0));
                    if (bufferReadResult > 0) {
                        try {
                            mFrameRecorder.recordSamples(audioData);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Reached after stopRunning clears isRunning, which releases the microphone.
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    class VideoRecordThread extends RunningThread {
        @Override
        public void run() {
            // The loop keeps running while frames remain queued, but stopRunning interrupts the
            // thread, so the next take ends the loop and frames still queued are not recorded.
            while (isRunning || !mFrameToRecordQueue.isEmpty()) {
                Frame frame;
                try {
                    frame = mFrameToRecordQueue.take();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }

                if (mFrameRecorder != null) {
                    try {
                        mFrameRecorder.record(frame);
                    } catch (FFmpegFrameRecorder.Exception e) {
                        e.printStackTrace();
                    }
                }
                // Recycling by channel count: 4 returns the buffer to mp4Buffer and 2 returns it
                // to uirBuffer, so each producer gets back buffers of its own size.
                if(frame.imageChannels==4){
                    mp4Buffer.offer((ByteBuffer) frame.image[0]);
                }else if(frame.imageChannels==2){
                    uirBuffer.offer((ByteBuffer) frame.image[0]);
                }
                mRecycledFrameQueue.offer(frame);
            }
        }

        /**
         * The thread may be blocked in take on an empty queue, or about to enter it, and clearing
         * the flag alone would not wake it, so it is interrupted; the InterruptedException then
         * ends the loop.
         */
        @Override
        public void stopRunning() {
            super.stopRunning();
            interrupt();
        }
    }

    /**
     * isRunning starts true when the thread is created and is cleared by stopRunning, which is the
     * only stop signal the loops check.
     */
    class RunningThread extends Thread {
        volatile boolean isRunning = true;

        public boolean isRunning() {
            return isRunning;
        }

        public void stopRunning() {
            isRunning = false;
        }
    }


}
