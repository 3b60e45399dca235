package contentserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the app's content server (not to be had): answers the three GETs of VideoService
 * on loopback with the {code, message, data} envelope, building the catalogs from a content
 * folder, and serves the files the catalogs point at.
 *
 * <p>Content folder: {@code update.json} (the update payload; without it the update call answers
 * code 404; without a theme or music folder, that catalog answers code 500); {@code theme/<typeId>_<title>/} with an optional {@code cover.png} and {@code
 * description.txt}, and one folder {@code <id>_<name>/} per theme, served as a flat zip with its
 * {@code cover.png} as the preview; {@code music/<typeId>_<title>/} with {@code
 * <id>_<name>_<author>.mp3} files, each with a {@code .png} of the same name as its image.
 */
public class ContentServer {
  private final File content;
  private final Gson gson = new Gson();
  private HttpServer server;
  private String baseUrl;

  public ContentServer(File content) {
    this.content = content;
  }

  /** Starts on the loopback port (0: a free one) and returns the base URL, ending in '/'. */
  public String start(int port) throws IOException {
    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    server.createContext("/api/videoandroid/update", exchange -> {
      File update = new File(content, "update.json");
      if (update.isFile()) {
        sendEnvelope(exchange, 200, "ok", new JsonParser().parse(read(update)));
      } else {
        sendEnvelope(exchange, 404, "No update", null);
      }
    });
    for (String kind : new String[] {"theme", "music"}) {
      server.createContext("/video/" + kind, exchange -> {
        if (new File(content, kind).isDirectory()) {
          sendEnvelope(exchange, 200, "ok", gson.toJsonTree(catalog(kind)));
        } else {
          sendEnvelope(exchange, 500, "No " + kind + " catalog", null);
        }
      });
    }
    server.createContext("/files/", this::sendFile);
    server.start();
    return baseUrl;
  }

  public void stop() {
    server.stop(0);
  }

  private static String read(File file) throws IOException {
    return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
  }

  private static int id(File file) {
    return Integer.parseInt(file.getName().split("_")[0]);
  }

  private static File[] sorted(File dir, java.io.FileFilter filter) {
    File[] files = dir.listFiles(filter);
    if (files == null) {
      return new File[0];
    }
    Arrays.sort(files, Comparator.comparingInt(ContentServer::id));
    return files;
  }

  private String url(File file) {
    String path = content.toPath().relativize(file.toPath()).toString().replace('\\', '/');
    try {
      return baseUrl + new URI(null, null, "files/" + path, null).toASCIIString();
    } catch (URISyntaxException e) {
      throw new IllegalArgumentException(e);
    }
  }

  private List<Map<String, Object>> catalog(String kind) throws IOException {
    List<Map<String, Object>> categories = new ArrayList<>();
    for (File dir : sorted(new File(content, kind), File::isDirectory)) {
      Map<String, Object> category = new LinkedHashMap<>();
      category.put("type_id", id(dir));
      category.put("t_name", dir.getName().substring(dir.getName().indexOf('_') + 1));
      File cover = new File(dir, "cover.png");
      category.put("cover_url", cover.isFile() ? url(cover) : null);
      File description = new File(dir, "description.txt");
      category.put("dec", description.isFile() ? read(description).trim() : "");
      List<Map<String, Object>> files = new ArrayList<>();
      if (kind.equals("theme")) {
        for (File theme : sorted(dir, File::isDirectory)) {
          Map<String, Object> item = new LinkedHashMap<>();
          item.put("id", id(theme));
          item.put("name", theme.getName().substring(theme.getName().indexOf('_') + 1));
          item.put("image_url", url(new File(theme, "cover.png")));
          item.put("simage_url", url(new File(theme, "cover.png")));
          item.put("file_url", url(theme) + ".zip");
          files.add(item);
        }
      } else {
        for (File track : sorted(dir, f -> f.getName().endsWith(".mp3"))) {
          String[] parts = track.getName().replaceFirst("\\.mp3$", "").split("_");
          Map<String, Object> item = new LinkedHashMap<>();
          item.put("id", Integer.parseInt(parts[0]));
          item.put("name", parts[1]);
          item.put("author", parts.length > 2 ? parts[2] : "");
          item.put("image_url", url(new File(dir, track.getName().replaceFirst("\\.mp3$", ".png"))));
          item.put("file_url", url(track));
          files.add(item);
        }
      }
      category.put("files", files);
      categories.add(category);
    }
    return categories;
  }

  private void sendEnvelope(HttpExchange exchange, int code, String message, JsonElement data)
      throws IOException {
    Map<String, Object> envelope = new LinkedHashMap<>();
    envelope.put("code", code);
    envelope.put("message", message);
    envelope.put("data", data);
    send(exchange, 200, "application/json", gson.toJson(envelope).getBytes(StandardCharsets.UTF_8));
  }

  /** A file of the content folder, or a theme folder zipped flat when asked as name.zip. */
  private void sendFile(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath().substring("/files/".length());
    File file = new File(content, path).getCanonicalFile();
    if (!file.toPath().startsWith(content.getCanonicalFile().toPath())) {
      send(exchange, 403, "text/plain", new byte[0]);
      return;
    }
    File folder = new File(file.getPath().replaceFirst("\\.zip$", ""));
    if (file.isFile()) {
      sendRange(exchange, "application/octet-stream", Files.readAllBytes(file.toPath()));
    } else if (path.endsWith(".zip") && folder.isDirectory()) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
        addToZip(zip, folder, "");
      }
      sendRange(exchange, "application/zip", bytes.toByteArray());
    } else {
      send(exchange, 404, "text/plain", new byte[0]);
    }
  }

  /**
   * The whole file, or the part a "Range: bytes=first-[last]" header asks for, answered 206 with
   * its Content-Range; a range past the end is answered 416.
   */
  private static void sendRange(HttpExchange exchange, String type, byte[] body) throws IOException {
    String range = exchange.getRequestHeaders().getFirst("Range");
    exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
    if (range == null || !range.matches("bytes=\\d+-\\d*")) {
      send(exchange, 200, type, body);
      return;
    }
    String[] bounds = range.substring("bytes=".length()).split("-", -1);
    long first = Long.parseLong(bounds[0]);
    long last = bounds[1].isEmpty() ? body.length - 1 : Math.min(Long.parseLong(bounds[1]), body.length - 1);
    if (first >= body.length || first > last) {
      exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
      send(exchange, 416, type, new byte[0]);
      return;
    }
    exchange.getResponseHeaders().set("Content-Range", "bytes " + first + "-" + last + "/" + body.length);
    send(exchange, 206, type, Arrays.copyOfRange(body, (int) first, (int) last + 1));
  }

  private static void addToZip(ZipOutputStream zip, File folder, String prefix) throws IOException {
    for (File file : folder.listFiles()) {
      if (file.isDirectory()) {
        zip.putNextEntry(new ZipEntry(prefix + file.getName() + "/"));
        zip.closeEntry();
        addToZip(zip, file, prefix + file.getName() + "/");
      } else {
        zip.putNextEntry(new ZipEntry(prefix + file.getName()));
        zip.write(Files.readAllBytes(file.toPath()));
        zip.closeEntry();
      }
    }
  }

  private static void send(HttpExchange exchange, int status, String type, byte[] body)
      throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  public static void main(String[] args) throws IOException {
    String url = new ContentServer(new File(args.length > 0 ? args[0] : "stubs/server/content")).start(0);
    System.out.println("Content server at " + url);
  }
}
