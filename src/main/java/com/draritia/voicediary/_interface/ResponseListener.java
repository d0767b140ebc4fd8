/*
 * Declares the callback through which a list of VoiceBean results is delivered.
 */
package com.draritia.voicediary._interface;

import com.draritia.voicediary.bean.VoiceBean;

import java.util.List;

public interface ResponseListener {
    public void onResponse(List<VoiceBean>  res);
}
