/*
 * Wraps one MediaPlayer per audio resource: construct it with a context and resource id, call play
 * to start playback, and remove to release the player.
 */
package com.dralevik.itemtest.Utils;

import android.content.Context;
import android.media.MediaPlayer;

import java.io.IOException;

 public class Sound {
	 public MediaPlayer mp;

	/**
	 * Sound类用于播放一个音频文件
	 * @param context--实例化媒体播放器必须的上下文信息
	 * @param resid--播放的音频资源id
	 */
	public Sound(Context context,int resid){

		      mp = MediaPlayer.create(context,resid);//根据语音文件,创建媒体播放器
		    try {
		        mp.prepare();
		    } catch (IllegalStateException | IOException e) {
		       e.printStackTrace();
            }
    }

	/*播放音频*/
    public void play(){
		if (mp!= null){
           mp.start();
        }
    }

/*释放媒体播放器*/
	public void remove(){
		if (mp != null){
			mp.release();  //释放关联的多媒体资源
			// Clearing the field turns any later play or remove call into a no-op.
			mp = null;
		}
	}
}
