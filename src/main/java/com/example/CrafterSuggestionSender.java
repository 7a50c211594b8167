/*
 * Posts a user suggestion as a JSON message to a webhook URL taken from the
 * crafter-presets.webhook-url system property or a built-in default. sendAsync trims and caps the
 * text, enforces a one-minute throttle and a one-request-at-a-time guard, then sends without
 * blocking and only logs the result. isCoolingDown reports the same two conditions so callers can
 * check before offering a send.
 */
package com.example;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

// Fire-and-forget suggestion POST.
public class CrafterSuggestionSender {

    private static final String WEBHOOK_URL = System.getProperty("crafter-presets.webhook-url", "https://suggestions.example");
    /**
     * Minimum gap between sends, measured from when the last send started.
     */
    private static final long SEND_THROTTLE_MS = 60_000L;
    /**
     * Maximum suggestion length in chars after trimming; 2000 chars of input keep only the first
     * 1900.
     */
    private static final int MAX_LEN = 1900;

    /**
     * volatile so the HTTP completion thread and the calling thread see the same values; a
     * lastSendAt of 0 means the first send is never throttled.
     */
    private static volatile long lastSendAt = 0;
    private static volatile boolean inFlight = false;

    /**
     * True while a request is outstanding or while less than 60 seconds have passed since the last
     * send began.
     */
    public static boolean isCoolingDown() {
        return inFlight || (System.currentTimeMillis() - lastSendAt) < SEND_THROTTLE_MS;
    }

    public static void sendAsync(String message) {
        if (message == null) {
            return;
        }
        // Null, empty and whitespace-only messages are dropped without touching the throttle.
        String trimmed = message.trim();
        if (trimmed.isEmpty()) {
            return;
        }

        if (trimmed.length() > MAX_LEN) {
            trimmed = trimmed.substring(0, MAX_LEN);
        }

        long now = System.currentTimeMillis();
        if (inFlight) {
            return;
        }
        if (now - lastSendAt < SEND_THROTTLE_MS) {
            return;
        }
        // The timestamp is recorded before sending, so a failed or rejected request still starts
        // the 60-second cooldown.
        lastSendAt = now;
        inFlight = true;

        try {
            // The content is a bold heading, the suggestion text and a mention; allowed_mentions
            // pairs an empty parse list with a users list naming the same id as that mention.
            String content = "**Suggestion**\n" + trimmed + "\n\n<@000000000000000000>";
            JsonArray mentionUsers = new JsonArray();
            mentionUsers.add("000000000000000000");
            JsonObject allowedMentions = new JsonObject();
            allowedMentions.add("parse", new JsonArray());
            allowedMentions.add("users", mentionUsers);

            JsonObject body = new JsonObject();
            body.addProperty("content", content);
            body.add("allowed_mentions", allowedMentions);
            String json = body.toString();

            HttpClient client = HttpClient.newBuilder()
                    .connectTimeout(Duration.ofSeconds(5))
                    .build();

            HttpRequest req = HttpRequest.newBuilder()
                    .uri(URI.create(WEBHOOK_URL))
                    .timeout(Duration.ofSeconds(8))
                    .header("User-Agent", "CrafterPresets/4.0")
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(json, StandardCharsets.UTF_8))
                    .build();

            // The response is handled off the calling thread. Non-2xx statuses and failures are
            // only logged, and whenComplete clears inFlight in every outcome.
            client.sendAsync(req, HttpResponse.BodyHandlers.ofString())
                    .thenAccept(resp -> {
                        int code = resp.statusCode();
                        if (code >= 200 && code < 300) {
                            TemplateMod.LOGGER.info("Suggestion sent successfully (HTTP {})", code);
                        } else {
                            TemplateMod.LOGGER.warn(
                                    "Suggestion POST returned status {}: {}", code, resp.body());
                        }
                    })
                    .exceptionally(e -> {
                        TemplateMod.LOGGER.warn("Suggestion POST failed (network or parse error)", e);
                        return null;
                    })
                    .whenComplete((v, e) -> inFlight = false);
        } catch (Exception e) {
            // Reached only if building or starting the request throws, e.g. URI.create rejecting a
            // malformed URL from the system property; inFlight is reset here because no completion
            // stage will run.
            inFlight = false;
            TemplateMod.LOGGER.warn("Suggestion POST could not be started", e);
        }
    }
}
