/*
 * Keeps one shared Socket.IO connection to the coach backend and uses it for request and response
 * calls that carry a bearer token read from stored preferences. initSocket builds the client and
 * registers lifecycle handlers. When a connect event arrives, the message listeners are attached
 * and a listen handshake is sent; after that, new_message events from a non-user sender trigger
 * sync. sync and sendTyping wrap a path in a JSON request object and emit it with an
 * acknowledgement callback, and results reach the caller through SocketListener. The connected,
 * handshakeDone, syncInProgress and socketFailed flags decide which calls go ahead.
 */
package bot.touchkin.resetapi;

import android.os.SystemClock;
import android.text.TextUtils;

import base.wysa.db.ContentPreference;

import bot.touchkin.application.ChatApplication;
import bot.touchkin.model.SyncModel;
import bot.touchkin.utils.Logger;

import com.google.gson.Gson;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lazily created singleton: getInstance creates it, and reset only drops the static reference
 * without touching the socket the old instance holds.
 */
public class CoachSocketService {

    private static CoachSocketService instance;
    private Socket socket;
    private SocketListener listener;
    private boolean connected;
    private boolean syncInProgress;
    /**
     * Cookie values shared by the two header hooks below. Each response carrying Set-Cookie
     * replaces the whole list, and each outgoing request sends the current list as its Cookie
     * header.
     */
    final ArrayList<String> cookies = new ArrayList<>();
    // Sends the stored cookies and the coach token with every transport request and keeps cookies from responses.
    private Emitter.Listener headerInterceptor = objects -> {
        // The hooks are added to every transport the manager reports, so polling and websocket
        // requests alike carry the same headers.
        Transport ts = (Transport) objects[0];
        ts.on("requestHeaders", args -> {
            TreeMap<String, List<String>> headerStrings = (TreeMap<String, List<String>>) args[0];
            if (headerStrings != null) {
                if (headerStrings.containsKey("Cookie")) {
                    Logger.log("CoachSocketService", "Existing header " +
                            headerStrings.get("Cookie").size());
                }
                // Any Cookie header already present is replaced by the stored list, not merged
                // with it; its size is only logged.
                headerStrings.put("Cookie", cookies);
                ArrayList<String> authHeader = new ArrayList<>();
                authHeader.add("Bearer " + ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.COACH_TOKEN));
                headerStrings.put("authorization", authHeader);
            }
        });
        ts.on("responseHeaders", args -> {
            final TreeMap<String, List<String>> headerStrings = (TreeMap<String, List<String>>) args[0];
            // Only a response with Set-Cookie changes the stored cookies; responses without it
            // leave the previous list in place.
            if (headerStrings.containsKey("Set-Cookie")) {
                List<String> cooks = headerStrings.get("Set-Cookie");
                cookies.clear();
                cookies.addAll(cooks);
                Logger.log("CoachSocketService", "Got cookies " +
                        cooks.size());
            }
        });
    };
    /**
     * Set only when the listen handshake is acknowledged. It is cleared on disconnect and in
     * unregisterEvents, so the next connect sends the handshake again.
     */
    boolean handshakeDone = false;
    /**
     * Elapsed-realtime stamp of the last handshake attempt, used to drop attempts that come less
     * than 500 ms apart.
     */
    long lastHandshakeTime = 0L;
    /**
     * Set when building a request or parsing a sync reply throws JSONException. Once set, sync
     * reports failure on every call; in this class only a new instance starts from false again.
     */
    private boolean socketFailed = false;
    private Emitter.Listener newMessageListener = objects -> {
        try {
            JSONObject jsonObject = (JSONObject) objects[0];
            Logger.log("CoachSocketService", "Received new message event " + jsonObject.toString());
            // Messages whose who field is user are ignored; any other sender triggers a sync. A
            // missing who field or a payload that is not a JSONObject lands in the catch and is
            // only logged.
            if (!TextUtils.equals(jsonObject.getString("who"), "user"))
                sync();
        } catch (Exception e) {
            ChatApplication.logErrorEvent("SOCKET_MESSAGE", e.getLocalizedMessage(), "new_message_response_parsing");
            Logger.log("EXCEPTION", e.getMessage());
        }
    };
    private Emitter.Listener typingListener = objects -> {
        Logger.log("CoachSocketService", "Received typing event");
        try {
            JSONObject jsonObject = (JSONObject) objects[0];
            // As with new_message, typing from the user itself is not forwarded to the listener.
            if (!TextUtils.equals(jsonObject.getString("who"), "user")) {
                if (listener != null)
                    listener.onTyping();
            }
        } catch (Exception e) {
            ChatApplication.logErrorEvent("SOCKET_MESSAGE", e.getLocalizedMessage(), "typing_response_parsing");
            Logger.log("EXCEPTION", e.getMessage());
        }
    };

    private CoachSocketService() {
    }

    private void performHandshake() {
        if (handshakeDone)
            return;
        // Attempts within 500 ms of the previous one are dropped. For example, an attempt at 9,700
        // ms followed by a connect at 10,000 ms returns here, while one at 10,300 ms goes on. The
        // stamp is updated even when the socket turns out not to be live.
        if ((SystemClock.elapsedRealtime() - lastHandshakeTime) < 500)
            return;
        lastHandshakeTime = SystemClock.elapsedRealtime();
        Logger.log("CoachSocketService", "Performing handShake");
        // The handshake is sent only on a live socket; otherwise handshakeDone stays false and a
        // later connect retries.
        if (connected && socket != null && socket.connected()) {
            try {
                sendRequest("get", "/listen?type=user", buildAuthJson(), null, args -> {
                    Logger.log("CoachSocketService", "Handshake performed");
                    if (listener != null)
                        listener.onHandshakeDone();
                    // handshakeDone is set only inside the acknowledgement, after the listener is
                    // told, so a second connect before the reply can send another listen request
                    // once 500 ms have passed.
                    handshakeDone = true;
                });
            } catch (JSONException e) {
                Logger.log("EXCEPTION", e.getMessage());
            }
        }
    }

    /**
     * Registers the connection-state handlers and starts connecting if needed. socket.on adds
     * listeners rather than replacing them, so each call adds one more handler per event to the
     * same socket.
     */
    private void registerSocketEvents() {
        socket.on("connect", objects -> {
            connected = true;
            // A fresh connection clears syncInProgress, so a sync whose acknowledgement never
            // arrived on the old connection does not block later syncs.
            syncInProgress = false;
            Logger.log("CoachSocketService", "Connect ");
            // Message listeners are reattached on every connect; registerMessageEvents removes the
            // earlier ones first.
            registerMessageEvents();

            performHandshake();
        });
        socket.on("disconnect", objects -> {
            if (objects != null && objects.length > 0) {
                Logger.log("CoachSocketService", "Disconnect " + objects[0]);
            }
            if (listener != null)
                listener.onDisconnected();
            connected = false;
            handshakeDone = false;
        });
        // Unlike connect, reconnect only restores the flags; it neither reattaches message
        // listeners nor sends the handshake.
        socket.on("reconnect", objects -> {
            Logger.log("CoachSocketService", "Reconnect ");
            connected = true;
            syncInProgress = false;
        });
        // Every timeout, retry and error event below marks the service disconnected, so
        // isConnected and sync reject calls until the next connect or reconnect.
        socket.on("connect_timeout", objects -> {
            Logger.log("CoachSocketService", "Connect Timeout ");
            connected = false;
        });
        socket.on("reconnecting", objects -> {
            Logger.log("CoachSocketService", "Reconnecting");
            connected = false;
        });
        socket.on("reconnect_attempt", objects -> {
            Logger.log("CoachSocketService", "Reconnect attempt");
            connected = false;
        });
        socket.on("connect_error", objects -> {
            if (objects != null && objects.length > 0) {
                Logger.log("CoachSocketService", "Connect error " + objects[0]);
            }
            connected = false;
        });
        socket.on("error", objects -> {
            if (objects != null && objects.length > 0) {
                Logger.log("CoachSocketService", "Error " + objects[0]);
            }
            connected = false;
        });
        socket.on("reconnect_error", objects -> {
            if (objects != null && objects.length > 0) {
                Logger.log("CoachSocketService", "Reconnect error " + objects[0]);
            }
            connected = false;
        });
        socket.on("reconnect_failed", objects -> {
            if (objects != null && objects.length > 0) {
                Logger.log("CoachSocketService", "Reconnect failed " + objects[0]);
            }
            connected = false;
        });
        socket.on("message", objects -> {
            if (objects != null && objects.length > 0) {
                Logger.log("CoachSocketService", "Message " + objects[0]);
            }
        });
        socket.on("ping", objects -> {
        });
        socket.on("pong", objects -> {
        });

        // connect is skipped when the socket is already connected, so calling this on a live
        // socket only adds handlers.
        if (!socket.connected()) {
            socket.connect();
        }
    }

    /**
     * off(event) removes all listeners for that event before the service's own are added, so
     * repeated connects leave exactly one typing and one new_message handler.
     */
    private void registerMessageEvents() {
        Socket tempSocket = socket;
        tempSocket.off("typing");
        tempSocket.off("new_message");

        socket.on("typing", typingListener);
        socket.on("new_message", newMessageListener);
    }

    public static void reset() {
        CoachSocketService.instance = null;
    }

    /**
     * The token is read from preferences on each call, so a changed token is used by the next
     * request without reconnecting.
     */
    private JSONObject buildAuthJson() throws JSONException {
        JSONObject headers = new JSONObject();
        headers.put("authorization", "Bearer " + ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.COACH_TOKEN));
        return headers;
    }

    public static CoachSocketService getInstance() {
        if (instance == null) {
            instance = new CoachSocketService();
        }
        return instance;
    }

    /**
     * Wraps url, optional headers and optional body into one object, for example
     * {"url":"/sync?type=user","headers":{"authorization":"Bearer …"}}, and emits it under the
     * event name type (get or post). The server's reply arrives through ack. socket must be
     * non-null.
     */
    private void sendRequest(String type, String url, JSONObject headers, JSONObject body, Ack ack) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("url", url);
        if (headers != null)
            request.put("headers", headers);
        if (body != null)
            request.put("body", body);
        socket.emit(type, new JSONObject[]{request}, ack);
    }

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    /**
     * True only when a connect or reconnect has been seen since the last failure event and the
     * client itself also reports a live connection.
     */
    public boolean isConnected() {
        return connected && socket != null && socket.connected();
    }

    /**
     * Synchronized so two callers cannot both pass the syncInProgress check and emit overlapping
     * sync requests.
     */
    public synchronized void sync() {
        Logger.log("CoachSocketService", "Performing sync");
        final long now = System.currentTimeMillis();
        // Rejected when a sync is already pending, the socket is down, or an earlier JSON failure
        // set socketFailed; in each case the listener, if set, gets onSyncFailed.
        if (syncInProgress || !isConnected() || socketFailed) {
            // This branch runs only when a pending sync blocked the call on a healthy socket.
            // Handlers are registered again and the pending sync is left as it is.
            if (!socketFailed && isConnected())
                registerSocketEvents();
            if (listener != null)
                listener.onSyncFailed();
            return;
        }
        Logger.log("CoachSocketService", "Attempting to sync over socket");
        try {
            // Set before emitting and cleared first thing in the acknowledgement, so it stays true
            // until the server replies or a connect or reconnect clears it.
            syncInProgress = true;
            sendRequest("get", "/sync?type=user", buildAuthJson(), null, args -> {
                syncInProgress = false;
                JSONObject jsonObject = (JSONObject) args[0];
                try {
                    // The reply is read as {statusCode, body}. statusCode is passed to onSynced as
                    // ackID, and body is mapped to SyncModel. A missing field throws
                    // JSONException, which sets socketFailed and turns off later socket syncs.
                    int code = jsonObject.getInt("statusCode");
                    SyncModel syncModel = new Gson().fromJson(jsonObject.getJSONObject("body").toString(), SyncModel.class);
                    Logger.log("CoachSocketService", "socket sync took " + (System.currentTimeMillis() - now));
                    if (listener != null)
                        listener.onSynced(code, syncModel);
                } catch (JSONException e) {
                    socketFailed = true;
                    ChatApplication.logErrorEvent("SOCKET_SYNC", e.getLocalizedMessage(), "response_parsing");
                    Logger.log("EXCEPTION", e.getMessage());
                    if (listener != null)
                        listener.onSyncFailed();
                }
            });
        } catch (JSONException e) {
            // When the request cannot be built, the socket is marked failed and no onSyncFailed is
            // sent; syncInProgress was already set to true above and stays true.
            socketFailed = true;
            ChatApplication.logErrorEvent("SOCKET_SYNC", e.getLocalizedMessage(), "request_building");
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Removes the socket's listeners and connection but keeps the socket object. off() with no
     * arguments also drops the lifecycle handlers, and because connected becomes false, initSocket
     * builds a fresh socket next time.
     */
    public void unregisterEvents() {
        Logger.log("CoachSocketService", "unregisterEvents: ");
        if (socket != null) {
            socket.off("new_message", newMessageListener);
            socket.off("typing", typingListener);
            socket.off();
            if (socket.connected()) {
                socket.disconnect();
            }
            connected = false;
            handshakeDone = false;
        }
    }

    public void sendTyping() {
        Logger.log("CoachSocketService", "Attempting to indicate typing over socket");
        final long now = System.currentTimeMillis();
        try {
            // Typing indicator only; the acknowledgement logs the round-trip time and nothing
            // else.
            sendRequest("post", "/typing?type=user", buildAuthJson(), null, args -> {
                JSONObject jsonObject = (JSONObject) args[0];
                Logger.log("CoachSocketService", "socket typing took " + (System.currentTimeMillis() - now) + "ms");
            });
        } catch (JSONException e) {
            socketFailed = true;
            ChatApplication.logErrorEvent("SOCKET_TYPING", e.getLocalizedMessage(), "request_building");
            Logger.log("EXCEPTION", e.getMessage());
        }
    }

    /**
     * Only logs when no coach token is stored, and does nothing when already connected. It returns
     * the static instance, which is null if reset was called after this object was created.
     */
    public synchronized  CoachSocketService initSocket() {
        Logger.log("CoachSocketService","initCoachSocket: " + Thread.currentThread());

        if(TextUtils.isEmpty(ContentPreference.getInstance().getString(ContentPreference.PreferenceKey.COACH_TOKEN))) {
            Logger.log("CoachSocketService","Token missing");
        } else {
            if (!connected) {
                try {
                    IO.Options ioOptions = new IO.Options();
                    // The same certificate-pinned client serves both HTTP polling and websocket
                    // transports, set both as the process-wide defaults and for this socket.
                    OkHttpClient okHttpClient = new OkHttpClient.Builder().
                            certificatePinner(ChatApplication.buildCertificatePinner("https://api.coach.example"))
                            .build();
                    IO.setDefaultOkHttpCallFactory(okHttpClient);
                    IO.setDefaultOkHttpWebSocketFactory(okHttpClient);
                    ioOptions.callFactory = okHttpClient;
                    ioOptions.webSocketFactory = okHttpClient;
                    // Each connection attempt times out after 1000 ms, with up to 10 reconnection
                    // attempts spaced at most 2000 ms apart. forceNew false lets IO.socket reuse a
                    // cached manager for the same URL.
                    ioOptions.forceNew = false;
                    ioOptions.timeout = 1000L;
                    ioOptions.reconnectionDelayMax = 2000L;
                    ioOptions.reconnectionAttempts = 10;
                    // The earlier socket loses its handlers, header hook and connection before it
                    // is replaced, so its events no longer reach this service.
                    if (socket != null) {
                        socket.off();
                        socket.io().off("transport", headerInterceptor);
                        socket.close();
                    }
                    socket = IO.socket("https://api.coach.example", ioOptions);
                    // The header hook is attached before registerSocketEvents starts connecting,
                    // so the first transport request already carries the token and cookies.
                    socket.io().on("transport", headerInterceptor);
                    registerSocketEvents();
                } catch (URISyntaxException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return  CoachSocketService.instance;
    }

    /**
     * Called directly from socket event and acknowledgement handlers, not posted to any particular
     * thread.
     */
    public interface SocketListener {
        void onHandshakeDone();

        void onSynced(int ackID, SyncModel syncResponse);

        void onSyncFailed();

        void onTyping();

        void onDisconnected();
    }
}
