/*
 * Callbacks for call signaling: incoming calls over a socket.io Socket, SDP offers or answers,
 * handshake JSON, rejection, ongoing-call and end events, ICE candidates and a game link.
 */
package com.melsalin.messenger.rtcclient;

import io.socket.client.Socket;

import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

public interface EventListener {

    void onCall(String message, Socket socket);

    void onCallRequestOrAnswer(SessionDescription sdp);

    void onPreCallHandshake(JSONObject obj);

    void onHandshakeComplete(JSONObject obj);

    void onCallRejected();

    void onCallOngoing();

    void onCallEnd();

    void onFetchIceCandidates(IceCandidate iceCandidate);

    void onGameLink(String link);

}
