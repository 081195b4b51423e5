// Stand-in for the app's API server (the maker's server can't be had), written from the app's calls:
// what it serves by plain GET — the uploaded photos, the chat's GIF media, banner, sticker and quiz pictures,
// and the web payment page that PaymentWebFragment loads (payment_url); that page ends unpaid, as every payment here.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.imageio.ImageIO;

class WebPages {

    private final AppServer server;
    private final Store store;

    WebPages(AppServer server) {
        this.server = server;
        this.store = server.getStore();
    }

    void serve(HttpExchange exchange, String path, String baseUrl) throws IOException {
        Map<String, String> query = AppServer.query(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/photos/")) {
            photo(exchange, path.substring("/photos/".length()));
        } else if (path.equals("/gifs.php") || path.startsWith("/gifs/")) {
            gif(exchange, path.equals("/gifs.php") ? query.get("id") : path.substring("/gifs/".length()), path, baseUrl);
        } else if (path.startsWith("/banners/") && path.endsWith(".png")) {
            picture(exchange, 320, 50, colorOf(path), new Color(255, 255, 255));
        } else if (path.startsWith("/stickers/") && path.endsWith(".png")) {
            picture(exchange, 128, 128, colorOf(path), new Color(255, 255, 255));
        } else if (path.startsWith("/quizzes/") && path.endsWith(".png")) {
            picture(exchange, 200, 200, quizColor(path), new Color(255, 255, 255, 160));
        } else if (path.equals("/payment/order")) {
            order(exchange, query, baseUrl);
        } else if (path.startsWith("/payment/result")) {
            html(exchange, 200, page("Payment", "<p>The payment was not completed. No charge was made and your"
                    + " membership has not changed.</p>"));
        } else if (path.startsWith("/payment")) {
            packages(exchange, query, baseUrl);
        } else if (path.equals("/banner")) {
            html(exchange, 200, page("Banner", "<p>Zone " + escape(query.get("zone_id")) + "</p>"));
        } else if (path.equals("/")) {
            AppServer.send(exchange, 200, "text/plain; charset=utf-8",
                    ("App server replacement: " + store.allMembers().size() + " members\n").getBytes(StandardCharsets.UTF_8));
        } else {
            AppServer.send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** "<id>" gives the uploaded bytes, "<id>/thumbnail" the same picture for the lists. */
    private void photo(HttpExchange exchange, String rest) throws IOException {
        String id = rest.endsWith("/thumbnail") ? rest.substring(0, rest.length() - "/thumbnail".length()) : rest;
        Store.Photo photo = store.getPhoto(MultisiteActions.parseInt(id));
        if (photo == null) {
            AppServer.send(exchange, 404, "text/plain; charset=utf-8", "No such photo".getBytes(StandardCharsets.UTF_8));
            return;
        }
        AppServer.send(exchange, 200, photo.contentType, photo.bytes);
    }

    /** "/gifs.php?id=<id>" sends the app on to "/gifs/<id>", which gives the media. */
    private void gif(HttpExchange exchange, String id, String path, String baseUrl) throws IOException {
        byte[] mp4 = id == null ? null : store.getGif(id);
        if (mp4 == null) {
            AppServer.send(exchange, 404, "text/plain; charset=utf-8", "No such GIF".getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/gifs.php")) {
            exchange.getResponseHeaders().set("Location", baseUrl + "/gifs/" + URLEncoder.encode(id, "UTF-8"));
            AppServer.send(exchange, 302, "text/plain; charset=utf-8", new byte[0]);
        } else {
            AppServer.send(exchange, 200, "video/mp4", mp4);
        }
    }

    /** The packages on sale, each leading to an order. */
    private void packages(HttpExchange exchange, Map<String, String> query, String baseUrl) throws IOException {
        Store.Member member = store.getMember(query.get("user_id"));
        // the app puts its user key (payment_url's first value) where the member is named
        for (Store.Member candidate : store.allMembers()) {
            if (member == null && candidate.userKey != null && candidate.userKey.equals(query.get("user_id"))) {
                member = candidate;
            }
        }
        if (member == null) {
            html(exchange, 404, page("Payment", "<p>Unknown member.</p>"));
            return;
        }
        StringBuilder body = new StringBuilder("<p>Choose your package:</p><ul>");
        String chosen = query.get("package");
        for (String[][] rows : new String[][][]{Dictionaries.MEMBERSHIPS, Dictionaries.FEATURES}) {
            for (String[] row : rows) {
                String link = baseUrl + "/payment/order?user_id=" + member.id + "&package=" + row[0]
                        + "&via=" + URLEncoder.encode(query.get("via") == null ? "" : query.get("via"), "UTF-8");
                body.append("<li").append(row[0].equals(chosen) ? " class=\"chosen\"" : "").append("><a href=\"")
                        .append(escape(link)).append("\">").append(escape(row[0])).append(": ").append(row[1]).append(' ')
                        .append(Dictionaries.CURRENCY).append(" for ").append(row[3]).append(" days</a></li>");
            }
        }
        body.append("</ul>");
        html(exchange, 200, page("Payment", body.toString()));
    }

    /**
     * Records the order and answers that it did not go through (this server takes no payment); the
     * link back carries the order id and the app's "#done" marker.
     */
    private void order(HttpExchange exchange, Map<String, String> query, String baseUrl) throws IOException {
        String result;
        synchronized (store) {
            Store.Member member = store.getMember(query.get("user_id"));
            String packageId = query.get("package");
            if (member == null || packageId == null) {
                html(exchange, 400, page("Payment", "<p>Unknown member or package.</p>"));
                return;
            }
            Store.Order order = store.addOrder(member, packageId, server.now());
            order.state = "declined";
            result = baseUrl + "/payment/result?order_id=" + order.id;
        }
        html(exchange, 200, page("Payment", "<p>The payment could not be completed. No charge was made and your"
                + " membership has not changed.</p><p><a id=\"back\" href=\"" + escape(result) + "#done\">Back to the app</a></p>"));
    }

    private void picture(HttpExchange exchange, int width, int height, Color background, Color stripe)
            throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, width, height);
        g.setColor(stripe);
        g.fillRect(0, height * 2 / 5, width, height / 5);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        AppServer.send(exchange, 200, "image/png", out.toByteArray());
    }

    private static Color colorOf(String text) {
        int hash = text.hashCode();
        return new Color(64 + (hash & 0x7f), 64 + ((hash >> 8) & 0x7f), 64 + ((hash >> 16) & 0x7f));
    }

    /** The quiz's background colour from the data file's "#RRGGBB" when known. */
    private Color quizColor(String path) {
        String name = path.substring("/quizzes/".length(), path.length() - ".png".length());
        String background = server.quizActions().backgroundOf(MultisiteActions.parseInt(name));
        try {
            return background == null ? colorOf(path) : Color.decode(background);
        } catch (NumberFormatException e) {
            return colorOf(path);
        }
    }

    private static void html(HttpExchange exchange, int status, String html) throws IOException {
        AppServer.send(exchange, status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "</body></html>";
    }

    private static String escape(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
