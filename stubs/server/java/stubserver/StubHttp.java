/*
 * Stand-in for the app store's backend (stubs/server), used by runs and tests only; not part of the app.
 * A small HTTP/1.1 layer on a loopback ServerSocket, one request per connection. It is used instead of
 * com.sun.net.httpserver because that one rewrites header names ("Set-cookie"), while the app stores the
 * session only from a header named exactly "Set-Cookie" (HttpRequestExecutor.setSession).
 * System property stubserver.kbps (KB/s, default 0 = no limit) paces replies like a slow network.
 */
package stubserver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

final class StubHttp {

	interface Handler {
		void handle(Exchange ex) throws IOException;
	}

	/** One request and its reply. */
	static final class Exchange {
		String method, path, query;
		byte[] body = new byte[0];
		final Map<String, List<String>> headers = new HashMap<String, List<String>>(); // 名字小写
		private final List<String> replyHeaders = new ArrayList<String>();
		private final OutputStream out;
		private boolean sent;

		Exchange(OutputStream out) {
			this.out = out;
		}

		/** All values of a request header, whatever the case of its name (duplicates kept). */
		List<String> headers(String name) {
			List<String> v = headers.get(name.toLowerCase(Locale.ROOT));
			return v == null ? new ArrayList<String>() : v;
		}

		String header(String name) {
			List<String> v = headers(name);
			return v.isEmpty() ? null : v.get(0);
		}

		/** Adds a reply header, written with its name exactly as given. */
		void addHeader(String name, String value) {
			replyHeaders.add(name + ": " + value);
		}

		void send(int status, byte[] b, int off, int len) throws IOException {
			StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(status).append(' ').append(status < 300 ? "OK" : status == 416
					? "Range Not Satisfiable" : status == 404 ? "Not Found" : "Error").append("\r\n");
			for (String h : replyHeaders) {
				sb.append(h).append("\r\n");
			}
			sb.append("Content-Length: ").append(len).append("\r\nConnection: close\r\n\r\n");
			out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
			// 系统属性 stubserver.kbps（KB/s，缺省 0 = 不限）像慢网络那样分段送出，下载会持续一阵
			int kbps = Integer.getInteger("stubserver.kbps", 0), step = kbps > 0 ? 16 * 1024 : Math.max(len, 1);
			for (int i = 0; !"HEAD".equals(method) && i < len; i += step) {
				try {
					Thread.sleep(i > 0 ? step * 1000L / (kbps * 1024L) : 0);
				} catch (InterruptedException e) {
					throw new java.io.InterruptedIOException();
				}
				out.write(b, off + i, Math.min(step, len - i));
				out.flush();
			}
			out.flush();
			sent = true;
		}
	}

	private final ServerSocket socket;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stubserver");
		t.setDaemon(true);
		return t;
	});

	StubHttp(int port, final Handler handler) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		pool.execute(() -> {
			while (!socket.isClosed()) {
				try {
					final Socket s = socket.accept();
					try {
						pool.execute(() -> serve(s, handler));
					} catch (RejectedExecutionException e) {
						s.close(); // 已经停了
					}
				} catch (IOException e) {
					// 关闭后退出
				}
			}
		});
	}

	int port() {
		return socket.getLocalPort();
	}

	/** Closes the port and waits (up to 5 s) until no request is being served. */
	void stop() {
		try {
			socket.close();
			pool.shutdownNow();
			pool.awaitTermination(5, TimeUnit.SECONDS);
		} catch (IOException | InterruptedException e) {
			// 已关闭
		}
	}

	private static void serve(Socket s, Handler handler) {
		try (Socket c = s) {
			c.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(c.getInputStream());
			OutputStream out = c.getOutputStream();
			String line = line(in);
			if (line == null || line.split(" ").length < 2) {
				return;
			}
			Exchange ex = new Exchange(out);
			String[] p = line.split(" ");
			ex.method = p[0];
			int q = p[1].indexOf('?');
			ex.path = q < 0 ? p[1] : p[1].substring(0, q);
			ex.query = q < 0 ? null : p[1].substring(q + 1);
			for (String h = line(in); h != null && !h.isEmpty(); h = line(in)) {
				int i = h.indexOf(':');
				if (i > 0) {
					ex.headers.computeIfAbsent(h.substring(0, i).trim().toLowerCase(Locale.ROOT), k -> new ArrayList<String>())
							.add(h.substring(i + 1).trim());
				}
			}
			if ("100-continue".equalsIgnoreCase(ex.header("Expect"))) {
				out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
			String length = ex.header("Content-Length");
			ex.body = in.readNBytes(length == null ? 0 : Integer.parseInt(length.trim()));
			try {
				handler.handle(ex);
			} catch (Exception e) {
				e.printStackTrace();
				if (!ex.sent) {
					byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
					ex.send(500, b, 0, b.length);
				}
			}
		} catch (IOException e) {
			// 客户端断开
		}
	}

	/** One header line (ISO-8859-1, CR LF stripped), or null at the end of the stream. */
	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c != '\n'; c = in.read()) {
			if (c < 0) {
				return b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
			}
			if (c != '\r') {
				b.write(c);
			}
		}
		return b.toString(StandardCharsets.ISO_8859_1);
	}
}
