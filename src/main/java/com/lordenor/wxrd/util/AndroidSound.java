/*
 * Holds one sound resource in a SoundPool and plays it, deferring playback to the load-complete
 * callback when play is called before the sample has loaded.
 */
package com.lordenor.wxrd.util;

import android.content.Context;
import android.media.SoundPool;

//播放音效
public class AndroidSound {
    private SoundPool pool;

    public SoundPool getPool() {
        return pool;
    }

    public void setPool(SoundPool pool) {
        this.pool = pool;
    }

    int soundID;


    public AndroidSound(Context mContext, int ResId) {
        // 参数一：最多支持十种音效同时播放
        // 参数二：设置音效的流类型
        // 参数三：设置音效的品质
        setPool(new SoundPool(10, 1, 5));
        soundID = pool.load(mContext, ResId, 5);
    }

    public void play() {
        // 加载音效成功
        if (soundID != 0) {
            try {
                // A zero stream id means nothing started.
                if (pool.play(soundID, 1, 1, 0, 0, 1) == 0) {
                    // Sample still loading: play it once loading has finished.
                    pool.setOnLoadCompleteListener((SoundPool soundPool, int sampleId, int status) -> {
                        if (sampleId == soundID && status == 0) {
                            soundPool.play(sampleId, 1, 1, 0, 0, 1);
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Frees the whole pool; the parameters are ignored and the pool cannot play afterwards.
     */
    final void releasePool(SoundPool soundPool, int sampleId, int status) {
        pool.release();
    }

    /**
     * Frees only this sample; the pool itself stays allocated.
     */
    public void unload() {
        pool.unload(soundID);
    }
}
