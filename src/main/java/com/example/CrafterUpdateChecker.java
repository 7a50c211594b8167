package com.example;

import com.google.gson.Gson;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;

/**
 * Fetches the update document in the background and keeps the last one read. The notice and the
 * settings watermark (shown only when the document has its text) compare its version with the
 * mod's own.
 */
public class CrafterUpdateChecker {

    /**
     * A system property can override the address, so runs can point the check elsewhere.
     */
    private static final String UPDATE_URL = System.getProperty("crafter-presets.update-url", "https://updates.example");
    /**
     * Sent in the User-Agent and compared in isNewer. It must stay dotted numbers, or parseInt
     * fails on it and no update ever counts as newer.
     */
    private static final String CURRENT_VERSION = "4.0";

    /**
     * Written on the HTTP client's callback thread and read on the game thread. Readers copy it
     * once to a local, so the check and the use see the same object.
     */
    private static volatile UpdateInfo cachedUpdate = null;

    public static class UpdateInfo {
        public String version;
        public String downloadUrl;
        public String watermark;
    }

    /**
     * A failed or unreadable fetch is logged and keeps the cached info as it was.
     */
    public static void fetchAsync() {
        try {
            HttpClient client = HttpClient.newBuilder()
                    .connectTimeout(Duration.ofSeconds(5))
                    .build();

            HttpRequest req = HttpRequest.newBuilder()
                    .uri(URI.create(UPDATE_URL))
                    .timeout(Duration.ofSeconds(8))
                    .header("User-Agent", "CrafterPresets/" + CURRENT_VERSION)
                    .GET()
                    .build();

            // Returns at once, and the callback runs later on another thread, so the cache may
            // still be null right after this call.
            client.sendAsync(req, HttpResponse.BodyHandlers.ofString())
                    .thenAccept(resp -> {
                        int code = resp.statusCode();
                        if (code < 200 || code >= 300) {
                            TemplateMod.LOGGER.warn("Update check returned status {}", code);
                            return;
                        }
                        // An empty body parses to null and is ignored. Malformed JSON throws into
                        // exceptionally. Fields missing from the document stay null.
                        UpdateInfo info = new Gson().fromJson(resp.body(), UpdateInfo.class);
                        if (info != null && info.version != null) {
                            cachedUpdate = info;
                        }
                    })
                    .exceptionally(e -> {
                        TemplateMod.LOGGER.warn("Update check failed (network or parse error)", e);
                        return null;
                    });
        } catch (Exception e) {
            // Reached when building the request throws, for example URI.create on a malformed
            // address.
            TemplateMod.LOGGER.warn("Update check could not be started", e);
        }
    }

    public static UpdateInfo getCachedUpdate() {
        return cachedUpdate;
    }

    public static boolean shouldNotify() {
        UpdateInfo update = cachedUpdate;
        // Notifies once per version: once the notice is closed, the version equals the last seen
        // one.
        return update != null && isNewer(update.version)
                && !update.version.equals(CrafterPresetsConfig.getLastSeenUpdateVersion());
    }

    public static boolean shouldShowWatermark() {
        UpdateInfo update = cachedUpdate;
        // Dismissal is stored apart from the notice, so closing one does not hide the other.
        return update != null && update.watermark != null && isNewer(update.version)
                && !update.version.equals(CrafterPresetsConfig.getWatermarkDismissedVersion());
    }

    public static void markWatermarkDismissed(String version) {
        CrafterPresetsConfig.setWatermarkDismissedVersion(version);
    }

    /**
     * Compares dotted numbers part by part, a missing part counting as 0, so "4.0.1" is newer than
     * "4.0"; a version that is not made of numbers is never newer.
     */
    private static boolean isNewer(String version) {
        // Against 4.0, "4.1" differs at the second part (1 > 0), so it is newer. "4.0.0" is equal
        // throughout, so it is not. Their parts are trimmed; ours are not.
        String[] theirs = version.split("\\.");
        String[] ours = CURRENT_VERSION.split("\\.");
        try {
            for (int i = 0; i < Math.max(theirs.length, ours.length); i++) {
                int a = i < theirs.length ? Integer.parseInt(theirs[i].trim()) : 0;
                int b = i < ours.length ? Integer.parseInt(ours[i]) : 0;
                if (a != b) return a > b;
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }
}
