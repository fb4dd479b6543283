/*
 * The start command (see README): the host starts the app with the board and API stand-ins
 * running, lets the main looper run, and writes a picture of the screen into target/.
 */
package host;

import board.LedBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Host.boot();
        LedBoard board = new LedBoard();
        var activity = Host.launch().get();
        Host.advertise(board);
        // The looper clock moves a second, but only about 100 ms pass in real time.
        Host.run(1000);
        File picture = Host.screenshot(activity, new File("target/screen.png"));
        System.out.println("Screen: " + picture.getAbsolutePath());
    }
}
