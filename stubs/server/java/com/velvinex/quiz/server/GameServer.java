// Stand-in for the app's socket.io game server (one-on-one challenges of SingletonClass,
// WaitingLobby, AcceptChallenge and VsChallenge), on netty-socketio.
package com.velvinex.quiz.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class GameServer {
    private final SocketIOServer io;
    private final int port;

    // room bookkeeping, guarded by this
    private final Map<UUID, String> roomOf = new HashMap<>();
    private final Map<String, Set<UUID>> members = new HashMap<>();
    private final Set<String> readyRooms = new HashSet<>();

    GameServer(int port) {
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setPingInterval(1000);
        io = new SocketIOServer(config);

        // "join" (key): the client enters the key's room
        io.addEventListener("join", Object.class, (client, key, ack) -> join(client, room(key)));
        // "One_v_One" {UserKey, UserName}: a challenge to UserKey's room; the others there get it
        io.addEventListener("One_v_One", Map.class, (client, m, ack) -> {
            String key = m == null ? null : room(m.get("UserKey"));
            join(client, key);
            if (key != null) io.getRoomOperations(key).sendEvent("One_v_One", client, m);
        });
        // "Accept_Challenge" {UserKey}: joins that room (without a key: the client's own room)
        io.addEventListener("Accept_Challenge", Object.class, (client, m, ack) -> {
            Object key = m instanceof Map ? ((Map<?, ?>) m).get("UserKey") : null;
            join(client, key == null ? null : room(key));
        });
        // "userScore" {score, Name, outcome} -> the other player's "Opponent", same fields
        io.addEventListener("userScore", Map.class, (client, m, ack) -> toOther(client, "Opponent", m));
        // "Lost" "Won"/"iLost" -> the other player's "EndGame" {"Note": same word}
        io.addEventListener("Lost", Object.class, (client, word, ack) -> toOther(client, "EndGame", Map.of("Note", text(word))));
        // "StopQuiz" -> the other player's "Notify" {"Note": "Quit"}
        io.addEventListener("StopQuiz", Object.class, (client, x, ack) -> toOther(client, "Notify", Map.of("Note", "Quit")));
        io.addDisconnectListener(this::leave);
        io.start();
    }

    int port() {
        return port;
    }

    void stop() {
        io.stop();
    }

    private static String text(Object o) {
        return o == null ? "null" : String.valueOf(o);
    }

    /** The room of a challenge key: prefixed, so that no key is netty-socketio's default room "",
     *  which every connected client is in. */
    private static String room(Object key) {
        return "match:" + text(key);
    }

    /** Puts the client in room key (key null: keeps its room); once two are in, both get roomReady. */
    private synchronized void join(SocketIOClient client, String key) {
        UUID id = client.getSessionId();
        String old = roomOf.get(id);
        if (key != null && !key.equals(old)) {
            if (old != null) leaveRoom(client, old);
            client.joinRoom(key);
            roomOf.put(id, key);
            members.computeIfAbsent(key, k -> new HashSet<>()).add(id);
        }
        String room = roomOf.get(id);
        if (room != null && members.get(room).size() >= 2 && readyRooms.add(room)) {
            io.getRoomOperations(room).sendEvent("roomReady", Map.of("Ready", "Yes"));
        }
    }

    private synchronized void leave(SocketIOClient client) {
        String room = roomOf.remove(client.getSessionId());
        if (room != null) leaveRoom(client, room);
    }

    private void leaveRoom(SocketIOClient client, String room) {
        client.leaveRoom(room);
        roomOf.remove(client.getSessionId());
        Set<UUID> in = members.get(room);
        in.remove(client.getSessionId());
        if (in.size() < 2) readyRooms.remove(room);
        if (in.isEmpty()) members.remove(room);
    }

    private synchronized void toOther(SocketIOClient client, String event, Object data) {
        String room = roomOf.get(client.getSessionId());
        if (room != null) io.getRoomOperations(room).sendEvent(event, client, data);
    }
}
