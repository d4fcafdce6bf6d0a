/*
 * Drives the menu items of one VmxTranscript built over the shipped library. It finds the windows
 * they open by title through SwingFixture and checks the results through VM evaluation, files and
 * sockets. The static transcript and temp folder are shared by every test in the class. Each test
 * clicks an item, fills in the tool's text or input dialogs and presses its buttons, then polls,
 * because several handlers finish on other threads. One test loads a filed-out library in a second
 * JVM, and another connects two chat windows over a local port.
 */
package transcript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static transcript.SwingFixture.all;
import static transcript.SwingFixture.answer;
import static transcript.SwingFixture.button;
import static transcript.SwingFixture.clickLater;
import static transcript.SwingFixture.first;
import static transcript.SwingFixture.waitForText;
import static transcript.SwingFixture.window;
import static vm.kernel.VmFixture.eval;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import vm.kernel.Vm;
import vm.kernel.VmFixture;

/**
 * Each item of the Tools and Launcher menus, and File > Save, does its work through the
 * library the program ships.
 */
public class ToolsMenuTest {

	private static VmxTranscript transcript;

	private static File folder;

	@BeforeClass
	public static void start() throws Exception {
		// Loads the library first, so the VM is running before any menu of the transcript is
		// clicked.
		VmFixture.startLibrary();
		transcript = new VmxTranscript();
		folder = TranscriptFixture.folder();
	}

	@Test
	public void workspaceEvaluatesItsText() throws Exception {
		transcript.miWorkspace.doClick();
		Window workspace = window("Workspace");
		JTextArea text = first(workspace, JTextArea.class);
		// Probe is assigned without a declaration, and the later eval of ^Probe reads that value
		// back as 7.
		text.setText("Probe := 3 + 4");
		button(workspace, "Do it").doClick();
		assertEquals(7, eval("^Probe"));
		text.setText("Probe := Probe + 1. Probe * 6");
		button(workspace, "Print it").doClick();
		// Print it appends the value of the last statement after a space: Probe becomes 8, and 8 *
		// 6 gives 48.
		assertEquals("Probe := Probe + 1. Probe * 6 48", text.getText());
	}

	@Test
	public void classBrowserShowsAndAcceptsMethodsAndClasses() throws Exception {
		transcript.miClassBrowser.doClick();
		Window browser = window("Class Browser");
		// The first list holds class names as strings and the second holds selectors as interned
		// symbols. That is why selection in the second list goes through internSymbol.
		List<JList> lists = all(browser, JList.class);
		JTextArea text = first(browser, JTextArea.class);
		lists.get(0).setSelectedValue("Workspace", false);
		assertTrue(text.getText(), text.getText().startsWith("Object subclass: #Workspace\n"));
		lists.get(1).setSelectedValue(Vm.internSymbol("doIt"), false);
		// Selecting a selector replaces the text area with that method's source.
		assertEquals("doIt\n\t^Vm eval: self source", text.getText());
		text.setText("answer\n\t^42");
		// Accepting method source compiles it into the selected class, Workspace, where eval can
		// call it.
		button(browser, "Accept").doClick();
		assertEquals(42, eval("^Workspace new answer"));

		// The class-side view fills the selector list from the metaclass, starting with open.
		button(browser, "class side").doClick();
		assertEquals(Vm.internSymbol("open"), lists.get(1).getModel().getElementAt(0));
		text.setText("Object subclass: #Fresh instanceVariableNames: 'a' classVariableNames: ''");
		// Accepting a subclass definition creates the class, which the class list then offers for
		// selection.
		button(browser, "Accept").doClick();
		assertNotNull(Vm.findClass("Fresh"));
		lists.get(0).setSelectedValue("Fresh", false);
		assertEquals("Fresh", lists.get(0).getSelectedValue());
	}

	@Test
	public void fileBrowserShowsAndFilesIn() throws Exception {
		// The script is in the chunk form the file-in reads: a class definition, a $MethodsFor
		// chunk naming FiledIn, then the method answer.
		String script = "!\nObject subclass: #FiledIn instanceVariableNames: '' classVariableNames: ''\n!!\n"
				+ "!\n$MethodsFor FiledIn\n!!\n!\nanswer\n\t^5\n!!\n";
		// The file is written by relative path, and the browser's list is then selected by that
		// bare name.
		Files.write(new File("browse.st").toPath(), script.getBytes("UTF-8"));
		transcript.miFileBrowser.doClick();
		Window browser = window("File Browser");
		first(browser, JList.class).setSelectedValue("browse.st", false);
		assertEquals(script, first(browser, JTextArea.class).getText());
		button(browser, "File in").doClick();
		assertEquals(5, eval("^FiledIn new answer"));
	}

	@Test
	public void fileOutAllWritesWhatFilesBackIn() throws Exception {
		// Kept gets an instance variable, a class variable, an instance method and, through
		// getBehavior, a class-side method. The file-out therefore has both sides to write.
		Vm.parseSubclass(Vm.getImageRoot(), "Object subclass: #Kept instanceVariableNames: 'x' classVariableNames: 'Y'");
		Vm.compileMethodAndInstallInClass("x\n\t^x ifNil: [11]", Vm.findClass("Kept"));
		Vm.compileMethodAndInstallInClass("make\n\t^self new", Vm.findClass("Kept").getBehavior());
		File out = new File(folder, "all.st");
		transcript.miFileOutAll.doClick();
		// The File out all handler asks for the target path in an input dialog, which answer fills
		// in.
		answer("File out all", out.getPath());
		// Waits until the file exists and contains the ChatWindow class-side section. The sleep
		// after the loop leaves time for any output that follows it.
		for (int i = 0; i < 200 && !(out.exists() && new String(Files.readAllBytes(out.toPath()), "UTF-8").contains("$MethodsFor ChatWindow class")); i++) {
			Thread.sleep(50);
		}
		Thread.sleep(200);

		// LoaderRunner runs in a fresh JVM with the same java binary and classpath, loads the file
		// and evaluates the three expressions. Merging stderr puts any failure text into the
		// assertion messages.
		Process runner = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "vm.kernel.LoaderRunner", out.getPath(),
				"^Kept make x", "^(Vm classNamed: 'FileBrowser') selectors size", "^3 printString , 'x'").redirectErrorStream(true).start();
		String printed = new String(readAll(runner.getInputStream()), "UTF-8");
		assertEquals(printed, 0, runner.waitFor());
		// Kept make x answers 11 because x is nil, FileBrowser has 3 selectors, and 3 printString
		// , 'x' answers 3x.
		assertTrue(printed, printed.endsWith("=> 11\n=> 3\n=> 3x\n"));
	}

	@Test
	public void chatWindowsExchangeALine() throws Exception {
		transcript.miChatWindow.doClick();
		Window a = window("Chat");
		transcript.miChatWindow.doClick();
		// Passing a as a known window makes the search skip it and find the second Chat window.
		Window b = window("Chat", Arrays.asList(a));
		// Binding port 0 gets a free port number; the socket is closed again so that the chat
		// window can listen there.
		ServerSocket probe = new ServerSocket(0);
		String port = Integer.toString(probe.getLocalPort());
		probe.close();

		// Listen asks for input, so it is clicked on another thread while answer fills in its
		// dialog.
		clickLater(button(a, "Listen"));
		answer("Listen", port);
		waitForText(first(a, JTextArea.class), "Listening on port " + port);
		clickLater(button(b, "Connect"));
		// Connect asks twice, first for the host and then for the port.
		answer("Connect", "localhost");
		answer("Connect", port);
		waitForText(first(b, JTextArea.class), "Connected");
		waitForText(first(a, JTextArea.class), "Connected");

		first(b, JTextField.class).setText("hello peer");
		button(b, "Send").doClick();
		waitForText(first(a, JTextArea.class), "hello peer");
		// The sender's area shows its own line prefixed with "> ", and the receiver shows the
		// plain text.
		waitForText(first(b, JTextArea.class), "> hello peer");
	}

	@Test
	public void saveWritesTheImage() throws Exception {
		File image = new File(folder, "menu.im");
		Vm.imageFileName = image.getPath();
		// Developer mode is set first; runtimeRefusesToSave in ImageTest shows saveImage writes
		// nothing without it.
		vm.kernel.VmFixture.setDeveloper(true);
		transcript.miSave.doClick();
		// length() is 0 for a file that does not exist, so the loop waits for the file to exist
		// and hold data.
		for (int i = 0; i < 200 && image.length() == 0; i++) {
			Thread.sleep(50);
		}
		assertTrue(image.length() > 0);
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read answers -1 at end of stream, which ends the loop.
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
