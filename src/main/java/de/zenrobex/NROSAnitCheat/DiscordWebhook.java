package de.zenrobex.NROSAnitCheat;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * Posts every flag to the Discord webhook set in config.yml. The URL is read on every call, so a
 * reload takes effect; an empty URL sends nothing.
 */
public class DiscordWebhook {

    private final Main plugin;
    private final HttpClient client = HttpClient.newHttpClient();

    public DiscordWebhook(Main plugin) {
        this.plugin = plugin;
    }

    /**
     * Called from the packet thread, so the request is sent asynchronously. A failed request is
     * logged as a warning and never thrown.
     */
    public void sendFlag(String player, String check, String info, int totalFlags) {
        String url = plugin.getConfigManager().getWebhookUrl();
        if (url.isEmpty()) return;

        String content = "**[NROS-AC]** " + player + " flagged " + check + "! (" + info + ") | Flags: " + totalFlags;
        String json = "{\"content\":\"" + content.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";

        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                    .header("Content-Type", "application/json")
                    .POST(HttpRequest.BodyPublishers.ofString(json))
                    .build();
            client.sendAsync(request, HttpResponse.BodyHandlers.discarding()).whenComplete((response, error) -> {
                if (error != null) {
                    plugin.getLogger().warning("[Discord] Webhook fehlgeschlagen: " + error);
                } else if (response.statusCode() >= 300) {
                    plugin.getLogger().warning("[Discord] Webhook fehlgeschlagen: HTTP " + response.statusCode());
                }
            });
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("[Discord] Ungültige Webhook-URL: " + url);
        }
    }
}
