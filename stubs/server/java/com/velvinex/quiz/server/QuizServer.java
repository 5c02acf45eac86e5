// Stand-in for the app's servers (HTTP API with its files, and the socket.io game server), both on
// 127.0.0.1, for tests (in-process) and the start command (main).
package com.velvinex.quiz.server;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

public final class QuizServer {
    private final ApiServer api;
    private final GameServer game;

    private QuizServer(ApiServer api, GameServer game) {
        this.api = api;
        this.game = game;
    }

    /** port 0: both servers on any free ports; else the API on port and the game server on port + 1. */
    public static QuizServer start(int port) throws IOException {
        return port == 0 ? start(0, 0) : start(port, port + 1);
    }

    /** Either port may be 0 (any free one). */
    public static QuizServer start(int httpPort, int gamePort) throws IOException {
        ApiServer api = new ApiServer(httpPort);
        try {
            return new QuizServer(api, new GameServer(gamePort == 0 ? freePort() : gamePort));
        } catch (RuntimeException e) {
            api.stop();
            throw e;
        }
    }

    /** netty-socketio cannot report a port bound as 0, so one is picked here. */
    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            return s.getLocalPort();
        }
    }

    public int httpPort() {
        return api.port();
    }

    public int gamePort() {
        return game.port();
    }

    /** The app's Retrofit base URL: "http://127.0.0.1:PORT/" (ApiInterface paths start with WP2/). */
    public String baseUrl() {
        return api.baseUrl();
    }

    /** The game server's address for SingletonClass. */
    public String socketUrl() {
        return "http://127.0.0.1:" + gamePort() + "/";
    }

    /** The science-practicals PDF's address for SciencePracticals.getPDF. */
    public String pdfUrl() {
        return baseUrl() + "files/practicals.pdf";
    }

    /** Points the app at this server: sets quiz.api.url, quiz.socket.url and quiz.pdf.url. */
    public void setAppProperties() {
        System.setProperty("quiz.api.url", baseUrl());
        System.setProperty("quiz.socket.url", socketUrl());
        System.setProperty("quiz.pdf.url", pdfUrl());
    }

    /** The requests paymentWebhook recorded (name, phone, email, subject), oldest first. */
    public List<Map<String, String>> payments() {
        return api.payments();
    }

    /** The next request to path (as "/WP2/QuestionsJson.php") fails with status; 0 breaks the answer off early. */
    public void failNext(String path, int status) {
        api.failNext(path, status);
    }

    public void stop() {
        game.stop();
        api.stop();
    }

    /** Args: [httpPort [gamePort]], default 8080 and httpPort + 1. Runs until killed. */
    public static void main(String[] args) throws Exception {
        int http = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int gamePort = args.length > 1 ? Integer.parseInt(args[1]) : (http == 0 ? 0 : http + 1);
        QuizServer server = start(http, gamePort);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("API:  " + server.baseUrl());
        System.out.println("Game: " + server.socketUrl());
        System.out.println("-Dquiz.api.url=" + server.baseUrl() + " -Dquiz.socket.url=" + server.socketUrl()
                + " -Dquiz.pdf.url=" + server.pdfUrl());
        Thread.currentThread().join();
    }
}
