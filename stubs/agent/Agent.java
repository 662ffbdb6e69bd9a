package agent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 *  Stand-in for the test tool's agent, the host program that drives the extension and is not
 *  here. Usage:
 *    java agent.Agent listen PORT       the extension connects to PORT; prints its register frame
 *    java agent.Agent listen PORT injected   the same for the extension started by the native
 *                                       bridge (inject.BridgeStart), which sends no register frame
 *    java agent.Agent connect HOST PORT through the relay segue.server.SilkBean (localbean)
 *  Then reads requests from standard input, one a line (syntax in AgentSession), sends each and
 *  prints its reply on one line (a line it cannot read prints as "error: ..."). At the end
 *  of input it closes the socket.
 */
public class Agent {

	public static void main(String[] args) throws Exception {
		AgentSession session;
		if (args.length == 3 && args[0].equals("listen") && args[2].equals("injected")) {
			session = AgentSession.listen(Integer.parseInt(args[1]));
			session.acceptInjected();
		} else if (args.length == 2 && args[0].equals("listen")) {
			session = AgentSession.listen(Integer.parseInt(args[1]));
			Vector v = session.accept();
			for (int i = 0; i < v.size(); i++)
				System.out.println(v.elementAt(i));
		} else if (args.length == 3 && args[0].equals("connect"))
			session = AgentSession.connect(args[1], Integer.parseInt(args[2]));
		else {
			System.err.println("usage: agent.Agent listen PORT [injected] | connect HOST PORT");
			System.exit(2);
			return;
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		try {
			while ((line = in.readLine()) != null) {
				line = line.trim();
				if (line.length() == 0)
					continue;
				try {
					System.out.println(session.request(line));
				} catch (IllegalArgumentException e) {
					System.out.println("error: " + e.getMessage());
				}
			}
		} finally {
			session.close();
		}
	}
}
