/*
 * Starts an embedded Jetty on a free localhost port with a single servlet, Host, that serves every
 * path. Host splits the path and passes /node/ requests to each AgmNode in the static nodes
 * registry in turn, and /cmd/ requests to a new EchoCmd. run processes the -pages argument, starts
 * the server, fetches one URL of each kind, and stops the server. Both echo handlers build their
 * JSON reply from the request's command name and parameters.
 */
package com.telbetra.web;

import com.telbetra.erp.AgmNode;
import com.telbetra.erp.JettyArg;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.json.JSONObject;

/**
 * Runs a page (an AgmNode loaded through JettyArg -pages=) and a command (an AgmCmd)
 * under an embedded Jetty on localhost, and prints what they sent back. The servlet
 * below plays the web server's part: /node/CMD goes to the nodes, /cmd/CMD to the command.
 */
public class WebExample {

  // the host's registry: a node adds itself when its Instance is made
  public static final List<AgmNode> nodes = new ArrayList<AgmNode>();

  public static class EchoNode extends AgmNode {

    /**
     * The private constructor is the only code that adds to nodes, so an EchoNode is reached by
     * Host only after this class is initialized and Instance is created.
     */
    public static EchoNode Instance = new EchoNode();

    private EchoNode() {
      nodes.add(this);
    }

    @Override
    public boolean doCmdGetOrPost(AgmUserInfo login, String cmd, HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
      // For /node/hello?name=Ani this replies {"node":"hello","name":"Ani"}.
      return sendResponseJson(response, new JSONObject().put("node", cmd).put("name", request.getParameter("name")).toString());
    }
  }

  public static class EchoCmd extends AgmCmd {

    @Override
    public boolean doGet(AgmUserInfo agmUserInfo, String cmdPrm, HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
      // A TreeMap receives every request parameter, sorted by key.
      Map<String, Object> all = new TreeMap<String, Object>();
      getParameters(request, all);
      Map<String, Object> picked = new LinkedHashMap<String, Object>();
      // picked is seeded with only the "name" key; the test expects just that key to be filled, so
      // for ?name=Ani&lang=id picked becomes {name=Ani} while all holds both parameters.
      picked.put("name", null);
      getParametersFromMap(request, picked);
      return sendResponseJson(response, new JSONObject().put("cmd", cmdPrm).put("all", all).put("picked", picked).toString());
    }
  }

  static class Host extends HttpServlet {

    private static final long serialVersionUID = 1L;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      // A path of "/node/hello" splits into ["", "node", "hello"], so path[1] is the route kind
      // and path[2] the command name.
      String[] path = request.getPathInfo().split("/");
      AgmUserInfo user = new AgmUserInfo();
      if ("node".equals(path[1])) {
        // Nodes are tried in registration order, and the first one that returns true ends the
        // request.
        for (AgmNode node : nodes) {
          if (node.doCmdGet(user, path[2], request, response)) {
            return;
          }
        }
      } else if ("cmd".equals(path[1]) && new EchoCmd().doGet(user, path[2], request, response)) {
        return;
      }
      // This is reached when no node or command handled the request.
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
    }
  }

  // the replies of the node and of the command
  public static List<String> run(String pagesFile) throws Exception {
    JettyArg.processArg("-pages=" + pagesFile);
    Server server = new Server();
    ServerConnector connector = new ServerConnector(server);
    connector.setHost("localhost");
    // Port 0 lets the OS choose a free port; getLocalPort reads the chosen port once the server
    // has started.
    connector.setPort(0);
    server.addConnector(connector);
    ServletContextHandler context = new ServletContextHandler();
    context.addServlet(new ServletHolder(new Host()), "/*");
    server.setHandler(context);
    server.start();
    try {
      String base = "http://localhost:" + connector.getLocalPort();
      // The node reply comes first and the command reply second; WebExampleTest relies on this
      // order.
      return Arrays.asList(IOUtils.toString(new URL(base + "/node/hello?name=Ani"), StandardCharsets.UTF_8),
          IOUtils.toString(new URL(base + "/cmd/echo?name=Ani&lang=id"), StandardCharsets.UTF_8));
    } finally {
      // Stopping in finally frees the port even when a request throws.
      server.stop();
    }
  }

  public static void main(String[] args) throws Exception {
    for (String reply : run(args.length > 0 ? args[0] : "src/test/resources/web-example-pages.properties")) {
      System.out.println(reply);
    }
  }
}
