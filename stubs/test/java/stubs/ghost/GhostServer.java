package stubs.ghost;

import com.sytera.grannyrun.network.FunctionResponse;
import com.sytera.grannyrun.network.GhostData;
import com.sytera.grannyrun.network.Response;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ghost server that MainActivity posts to. It takes the form posts: ghost/add
 * keeps the user's ghost with the time it came, replacing an earlier one; ghost/friends answers
 * the ghosts it holds for the listed friend ids, in the JSON that Response parses. In memory only.
 * Each request's form is kept in requests.
 * <p>
 * Start: mvn -q test-compile exec:java -Dexec.classpathScope=test
 * -Dexec.mainClass=stubs.ghost.GhostServer -Dexec.args=PORT
 */
public class GhostServer {

	public final List<Map<String, String>> requests =
			Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final Map<String, GhostData> ghosts = new ConcurrentHashMap<String, GhostData>();
	private final HttpServer server;

	public GhostServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		System.out.println("ghost server at " + new GhostServer(Integer.parseInt(args[0])).url());
	}

	public String url() {
		return "http://localhost:" + server.getAddress().getPort() + "/api";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			String[] p = pair.split("=", 2);
			form.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8),
					p.length > 1 ? URLDecoder.decode(p[1], StandardCharsets.UTF_8) : "");
		}
		requests.add(form);
		FunctionResponse answer = new FunctionResponse();
		answer._function = form.get("_function");
		answer.outcome = true;
		if ("ghost/add".equals(answer._function)) {
			GhostData ghost = new GhostData();
			ghost.userId = form.get("userId");
			ghost.scoreGates = Integer.parseInt(form.get("scoreGates"));
			ghost.scoreDistance = Float.parseFloat(form.get("scoreDistance"));
			ghost.ghostData = form.get("ghostData");
			ghost.scoreDate = System.currentTimeMillis();
			ghosts.put(ghost.userId, ghost);
			answer.message = "ghost added";
		} else if ("ghost/friends".equals(answer._function)) {
			List<GhostData> found = new ArrayList<GhostData>();
			for (String id : form.get("friends").split(",")) {
				if (ghosts.containsKey(id)) {
					found.add(ghosts.get(id));
				}
			}
			answer.data = found.toArray(new GhostData[0]);
			answer.message = found.size() + " ghosts";
		} else {
			answer.outcome = false;
			answer.message = "unknown function";
		}
		Response response = new Response();
		response.data = answer.outcome;
		response.functionResponse = answer;
		byte[] json = new Gson().toJson(response).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, json.length);
		OutputStream out = exchange.getResponseBody();
		out.write(json);
		out.close();
	}
}
