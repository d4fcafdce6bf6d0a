/*
 * Binds each VHandler class to a Swing component with a block that appends to the global Log,
 * fires that component's event from the test thread, then reads Log once and checks entries and
 * order. Log is read right after the last event without waiting, so each handler must have run its
 * block before its event call returns.
 */
package vmx.handlers;

import static org.junit.Assert.assertEquals;

import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.HyperlinkEvent;

import org.junit.BeforeClass;
import org.junit.Test;

import vm.kernel.Vm;
import vm.kernel.VmFixture;
import vmx.VBlockContext;

/**
 * Each handler runs its block on its Swing event, with the arguments of that event.
 */
public class HandlersTest {

	@BeforeClass
	public static void start() throws Exception {
		// Log is made in command mode as a global List.
		VmFixture.start(VmFixture.LIST + VmFixture.chunk("$CommandMode") + VmFixture.chunk("Log := List new"));
	}

	private static VBlockContext block(String code) {
		return (VBlockContext) Vm.eval("^" + code);
	}

	@Test
	public void handlersRunTheirBlocks() throws Exception {
		JButton button = new JButton();
		new VHandlerButton(block("[Log add: #button]"), button);
		button.doClick();
		JMenuItem item = new JMenuItem();
		new VHandlerMenu(block("[Log add: #menu]"), item);
		item.doClick();
		JList list = new JList(new Object[] {"a", "b"});
		new VHandlerList(block("[Log add: #list]"), list);
		list.setSelectedIndex(1);
		JTree tree = new JTree();
		new VHandlerTree(block("[Log add: #tree]"), tree);
		// A new JTree has a default model, so row 1 exists to select.
		tree.setSelectionRow(1);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("one", new JLabel());
		tabs.addTab("two", new JLabel());
		new VHandlerChange(block("[Log add: #tab]"), tabs);
		tabs.setSelectedIndex(1);
		JEditorPane pane = new JEditorPane();
		new VHandlerHyperlink(block("[:url | Log add: url]"), pane);
		// With a URL, the block receives the URL, logged as its text.
		pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, new URL("http://localhost/page")));
		// With a null URL, the expected entry is the description "page.html".
		pane.fireHyperlinkUpdate(new HyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED, null, "page.html"));
		JLabel label = new JLabel();
		new VHandlerMouse(block("[:x :y | Log add: x; add: y]"), label);
		// The two-argument block receives the click's coordinates, 5 and 7.
		label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 7, 1, false, MouseEvent.BUTTON3));
		new VHandlerMouse(block("[Log add: #click]"), label);
		// The label now has both mouse handlers, so this click logs 5 and 7 again and then click.
		label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 7, 1, false, MouseEvent.BUTTON3));

		List log = (List) VmFixture.eval("^Log");
		// Entries that are not Integer are compared as strings, so symbols such as #button and the
		// URL match plain text.
		assertEquals(Arrays.asList("button", "menu", "list", "tree", "tab", "http://localhost/page", "page.html", 5, 7, 5, 7, "click"),
				Arrays.asList(log.stream().map(e -> e instanceof Integer ? e : e.toString()).toArray()));
	}
}
