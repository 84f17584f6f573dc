/*
 * The start command's launcher (host part only): starts the backend stand-in on 127.0.0.1, points the app at it
 * through the groupapp.server setting, starts the app from WelcomeActivity and applies the user actions read
 * from the script file named by -Dgroupapp.script (or from standard input). See README, "Starting the app".
 */
package launcher;

import android.app.Activity;

import com.galnora.luo_dm.groupapp.Activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.InputStreamReader;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void run() throws Exception {
        BackendServer server = BackendServer.start(0);
        System.setProperty("groupapp.server", "127.0.0.1:" + server.getPort());
        String script = System.getProperty("groupapp.script");
        BufferedReader in = new BufferedReader(script == null || script.isEmpty()
                ? new InputStreamReader(System.in, "UTF-8") : new FileReader(script));
        Host host = new Host(System.out);
        try {
            host.launch(WelcomeActivity.class);
            host.waitForNetwork();
            host.printScreen();
            Activity shown = host.top();
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                try {
                    apply(host, server, line);
                } catch (RuntimeException e) {
                    System.out.println("! " + e);
                }
                if (host.top() != shown || line.equals("screen")) {
                    host.printScreen();
                    shown = host.top();
                }
            }
        } finally {
            server.stop();
        }
    }

    private static void apply(Host host, BackendServer server, String line) throws Exception {
        String[] words = line.split("\\s+", 3);
        String arg = words.length > 1 ? words[1].replace("$sms", server.lastSmsCode()) : null;
        String rest = words.length > 2 ? words[2].replace("$sms", server.lastSmsCode()) : null;
        String all = line.substring(words[0].length()).trim().replace("$sms", server.lastSmsCode()); // all after the action
        switch (words[0]) {
            case "tap": {
                // a name may have spaces ("升 级"): the last word is N only when it is a number
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.+?)(?:\\s+(\\d+))?").matcher(all);
                m.matches();
                host.tap(m.group(1), m.group(2) == null ? 0 : Integer.parseInt(m.group(2)));
                break;
            }
            case "drag": {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.+?)(?:\\s+(\\d+))?\\s+(left|right|up|down)").matcher(all);
                if (!m.matches()) {
                    throw new IllegalArgumentException("drag NAME [N] left|right|up|down");
                }
                host.drag(m.group(1), m.group(2) == null ? -1 : Integer.parseInt(m.group(2)), m.group(3));
                break;
            }
            case "type":
                host.type(arg, rest == null ? "" : rest);
                break;
            case "pick":
                host.pick(arg, Integer.parseInt(rest));
                break;
            case "swipe":
                host.swipe(arg);
                break;
            case "back":
                host.back();
                break;
            case "start":
                // the app's icon again, after backing out of every screen (else its open task is already in front);
                // its stored data is kept
                if (host.top() == null) {
                    host.launch(WelcomeActivity.class);
                    host.waitForNetwork();
                }
                break;
            case "wait":
                host.waitForNetwork();
                break;
            case "pause":
                host.pause(arg == null ? 1000 : (long) (Double.parseDouble(arg) * 1000));
                break;
            case "screen":
                break;
            case "shot":
                host.screenshot(arg);
                break;
            case "put":
                host.putPicture(arg);
                break;
            default:
                System.out.println("! unknown action: " + words[0]);
        }
    }
}
