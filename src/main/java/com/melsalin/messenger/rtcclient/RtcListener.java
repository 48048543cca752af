/*
 * Callbacks for WebRTC media state: a remote or local MediaStream added or removed, a status key
 * change, and the first local frame.
 */
package com.melsalin.messenger.rtcclient;

import org.webrtc.MediaStream;

public interface RtcListener {

    void onAddRemoteStream(MediaStream remoteStream);

    void onRemoveRemoteStream(MediaStream remoteStream);

    void onStatusChanged(String key);

    void onLocalStream(MediaStream localStream);

    void onRemoveLocalStream(MediaStream localStream);

    void onLocalStreamFirstFrame();

}
