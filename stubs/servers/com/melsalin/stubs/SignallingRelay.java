/*
 * Stand-in for the call signalling server (socket.io, not to be had): a relay on 127.0.0.1 on the
 * served netty-socketio. It knows each connected user by the facebookId of the connection's query,
 * hands "call", "accept", "reject" and "end" on to the user they name, with the sender's id, and
 * answers a call to a user who is not connected or already in a call with "busy".
 */
package com.melsalin.stubs;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.ConnectListener;
import com.corundumstudio.socketio.listener.DataListener;
import com.corundumstudio.socketio.listener.DisconnectListener;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SignallingRelay {

    private final SocketIOServer server;
    private final int port;
    private final Map<String, SocketIOClient> users = new ConcurrentHashMap<>();
    /** Each user in a call, with the other side. */
    private final Map<String, String> inCall = new ConcurrentHashMap<>();

    public SignallingRelay() throws IOException {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        server = new SocketIOServer(config);
        server.addConnectListener(new ConnectListener() {
            @Override
            public void onConnect(SocketIOClient client) {
                users.put(id(client), client);
            }
        });
        server.addDisconnectListener(new DisconnectListener() {
            @Override
            public void onDisconnect(SocketIOClient client) {
                users.remove(id(client), client);
                hangUp(id(client));
            }
        });
        server.addEventListener("call", String.class, new DataListener<String>() {
            @Override
            public void onData(SocketIOClient client, String to, AckRequest ackRequest) {
                String from = id(client);
                SocketIOClient callee = users.get(to);
                if (callee == null || inCall.containsKey(to)) {
                    client.sendEvent("busy", to);
                    return;
                }
                inCall.put(from, to);
                inCall.put(to, from);
                callee.sendEvent("call", from);
            }
        });
        for (final String event : new String[] {"accept", "reject", "end"}) {
            server.addEventListener(event, String.class, new DataListener<String>() {
                @Override
                public void onData(SocketIOClient client, String to, AckRequest ackRequest) {
                    if (!event.equals("accept")) {
                        hangUp(id(client));
                    }
                    SocketIOClient peer = users.get(to);
                    if (peer != null) {
                        peer.sendEvent(event, id(client));
                    }
                }
            });
        }
        server.start();
    }

    private static String id(SocketIOClient client) {
        return client.getHandshakeData().getSingleUrlParam("facebookId");
    }

    private void hangUp(String user) {
        String peer = inCall.remove(user);
        if (peer != null) {
            inCall.remove(peer);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        server.stop();
    }
}
