package transcript;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Finds the windows the tools open and the components in them.
 */
public class SwingFixture {

	/**
	 * Waits for a visible window with the title that is not among those given.
	 */
	public static Window window(String title, List<Window> known) throws InterruptedException {
		// 200 tries at 50 ms each, so about ten seconds before failing.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows()) {
				// Only JFrame and JDialog titles are compared. Other windows get null and never
				// match.
				String t = w instanceof JFrame ? ((JFrame) w).getTitle() : w instanceof JDialog ? ((JDialog) w).getTitle() : null;
				// The known list lets a caller find a second window whose title is already open,
				// as with two Chat windows.
				if (w.isVisible() && title.equals(t) && !known.contains(w)) {
					return w;
				}
			}
			Thread.sleep(50);
		}
		fail("no window " + title);
		// Never reached, since fail throws.
		return null;
	}

	public static Window window(String title) throws InterruptedException {
		return window(title, new ArrayList<Window>());
	}

	/**
	 * Searches depth first, so a child comes before its own descendants. first relies on that
	 * order.
	 */
	public static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(all((Container) child, type));
			}
		}
		return found;
	}

	public static <T extends Component> T first(Container c, Class<T> type) {
		// Throws IndexOutOfBoundsException when there is no match.
		return all(c, type).get(0);
	}

	public static AbstractButton button(Container c, String text) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		fail("no button " + text);
		return null;
	}

	/**
	 * Answers the input dialog with the title: types the text and presses OK.
	 */
	public static void answer(String title, String text) throws InterruptedException {
		Window dialog = window(title);
		first(dialog, JTextField.class).setText(text);
		button(dialog, "OK").doClick();
		// Waits up to five seconds for the dialog to close, so a following answer with the same
		// title cannot find this dialog again.
		for (int i = 0; i < 100 && dialog.isVisible(); i++) {
			Thread.sleep(50);
		}
	}

	/**
	 * Waits until the text component holds the text.
	 */
	public static void waitForText(JTextComponent c, String text) throws InterruptedException {
		for (int i = 0; i < 200 && !c.getText().contains(text); i++) {
			Thread.sleep(50);
		}
		if (!c.getText().contains(text)) {
			fail("expected [" + text + "] in [" + c.getText() + "]");
		}
	}

	/**
	 * Clicks on a thread of its own, for buttons whose handlers ask for input.
	 */
	public static void clickLater(final AbstractButton b) {
		// doClick runs the handler on the calling thread. A handler that opens an input dialog
		// would hold the test until someone answers it.
		new Thread(new Runnable() {
			public void run() {
				b.doClick();
			}
		}).start();
	}
}
