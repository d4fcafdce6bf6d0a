/*
 * Builds the transcript window: a text area inside a scroll pane, two read-only status fields
 * along the bottom, and File, Tools and Launcher menus. Each menu item's adapter calls a handler
 * here that passes a fixed Smalltalk expression to Vm.evalOnNewThread. Exit and window closing end
 * the process. The window-opened handler runs VmxJvm.start through a SwingWorker. write and
 * writeLine append output to the text area and drop the oldest text once it grows past the
 * configured limit.
 */
package transcript;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import vm.kernel.BytecodeOps;
import vm.kernel.Vm;
import vmx.util.SwingWorker;

/**
 * System transcript.
 */
public class VmxTranscript extends JFrame 
{
    BorderLayout m_borderLayout = new BorderLayout();
    JPanel m_contentPane;
    JMenuItem m_fileExit;
    JMenuBar m_menuBar;
    JMenu m_fileMenu;
    JMenu m_launcherMenu;
    JMenu m_toolsMenu;
    BorderLayout borderLayout1;
    /**
     * Right-hand status field, fixed at 10 columns in jbInit.
     */
    JTextField m_statusPanel1;
    /**
     * Status field that takes the remaining width of the bottom panel.
     */
    JTextField m_statusPanel2;
    Border border1;
    Border border2;
    JPanel jPanel1;
    JMenuItem miWorkspace;
    JMenuItem miClassBrowser;
    JMenuItem miFileBrowser;
    JMenuItem miFileOutAll;
    JMenuItem miSave;
    JMenuItem miChatWindow;
    /**
     * Holds all transcript output; write and writeLine append to it.
     */
    JTextArea m_transcriptText;
    JTextPane m_transcriptTextPane = new JTextPane();
    JScrollPane m_transcriptScrollPane = new JScrollPane();

    public VmxTranscript() {
        // Components are created before jbInit because jbInit configures them and adds them to the
        // frame; fields initialized at their declaration already exist by then.
        m_transcriptText = new JTextArea();
        m_menuBar = new JMenuBar();
        m_fileMenu = new JMenu();
        m_fileExit = new JMenuItem();
        m_toolsMenu = new JMenu();
        miWorkspace = new JMenuItem();
        miClassBrowser = new JMenuItem();
        miFileBrowser = new JMenuItem();
        miFileOutAll = new JMenuItem();
        miSave = new JMenuItem();
        m_launcherMenu = new JMenu();
        miChatWindow = new JMenuItem();
        jPanel1 = new JPanel();
        m_statusPanel1 = new JTextField();
        borderLayout1 = new BorderLayout();
        m_statusPanel2 = new JTextField();

        //Receive window events
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Window events are enabled first. A failure in jbInit is only printed, so the constructor
        // can still return a partly built frame.
        try {
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends text to the transcript view.
     *
     * @param text
     */
    public void AppendText(String text) {

        // Drop the older text once the transcript grows past the limit
        if (m_transcriptText.getText().length() > BytecodeOps.transcriptLimit) {
            // The check runs before appending, so trimming happens only once the text already
            // exceeds the limit. With a limit of 1000 and 1001 characters present, the first 500
            // are removed, 501 remain, and then the new text is added.
            m_transcriptText.replaceRange("", 0, BytecodeOps.transcriptLimit/2);
        }

        m_transcriptText.append(text);
    }



    //File | Exit action performed
    void fileExit_actionPerformed(ActionEvent e) {
        // Ends the whole JVM, including any threads the VM started; window closing also comes
        // here.
        System.exit(0);
    }

    //Component initialization
    private void jbInit() throws Exception  {
        // The cast holds for a JFrame's default content pane, which is a JPanel.
        m_contentPane = (JPanel) this.getContentPane();
        border1 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134));
        border2 = new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(134, 134, 134));
        jPanel1.setLayout(borderLayout1);
        m_statusPanel1.setBackground(Color.lightGray);
        m_statusPanel1.setAlignmentX((float) 0.5);
        m_statusPanel1.setBorder(border1);
        m_statusPanel1.setEditable(false);
        m_statusPanel1.setText("");
        m_statusPanel1.setColumns(10);
        m_contentPane.setLayout(m_borderLayout);
        // 400x300 is the size that VmxJvm's constructor centers on screen.
        this.setSize(new Dimension(400, 300));
        // VmxJvm.start later appends " Developer" or " Runtime" to this title.
        this.setTitle("Transcript - "+Vm.getVmName());
        this.addWindowListener(new VmxTranscript_this_windowAdapter(this));
        this.setFont(new Font("MT Courier New One", Font.PLAIN, 10));
        this.setJMenuBar(m_menuBar);
        m_transcriptScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        m_transcriptScrollPane.setAutoscrolls(true);
        m_transcriptScrollPane.setMinimumSize(new Dimension(24, 24));
        m_transcriptScrollPane.setPreferredSize(new Dimension(4, 4));
        m_transcriptScrollPane.setVerifyInputWhenFocusTarget(false);
        m_transcriptTextPane.setText("");
        m_fileMenu.setText("File");
        m_fileExit.setText("Exit");
        // Each menu item is wired through its own adapter class, which forwards the event to the
        // matching handler below.
        m_fileExit.addActionListener(new VmxTranscript_fileExit_actionAdapter(this));
        m_transcriptText.setBackground(new Color(255, 255, 235));
        m_transcriptText.setFont(new Font("Courier New", Font.PLAIN, 12));
        m_transcriptText.setDoubleBuffered(false);
        m_transcriptText.setVerifyInputWhenFocusTarget(false);
        m_toolsMenu.setText("Tools");
        miWorkspace.setActionCommand("Workspace");
        miWorkspace.setText("Open Workspace");
        miWorkspace.addActionListener(new VmxTranscript_miWorkspace_actionAdapter(this));
        m_contentPane.setDoubleBuffered(false);
        m_contentPane.setVerifyInputWhenFocusTarget(false);
        miClassBrowser.setText("Browse Classes");
        miClassBrowser.addActionListener(new VmxTranscript_miClassBrowser_actionAdapter(this));
        miFileBrowser.setText("Browse Files");
        miFileBrowser.addActionListener(new VmxTranscript_miFileBrowser_actionAdapter(this));
        miFileOutAll.setText("File out all...");
        miFileOutAll.addActionListener(new VmxTranscript_miFileOutAll_actionAdapter(this));
        miSave.setText("Save");
        miSave.addActionListener(new VmxTranscript_miSave_actionAdapter(this));
        m_launcherMenu.setText("Launcher");
        miChatWindow.setText("Chat Window");
        miChatWindow.addActionListener(new VmxTranscript_miChatWindow_actionAdapter(this));
        m_statusPanel2.setBackground(Color.lightGray);
        m_statusPanel2.setEnabled(true);
        m_statusPanel2.setBorder(border2);
        m_statusPanel2.setMinimumSize(new Dimension(100, 21));
        m_statusPanel2.setEditable(false);
        m_statusPanel2.setText("");
        // The scroll pane fills the center, and jPanel1 holds the two status fields along the
        // south edge.
        m_contentPane.add(m_transcriptScrollPane, BorderLayout.CENTER);
        m_menuBar.add(m_fileMenu);
        m_menuBar.add(m_toolsMenu);
        m_menuBar.add(m_launcherMenu);
        m_fileMenu.add(miSave);
        m_fileMenu.addSeparator();
        m_fileMenu.add(m_fileExit);
        m_toolsMenu.add(miFileOutAll);
        m_toolsMenu.addSeparator();
        m_toolsMenu.add(miFileBrowser);
        m_toolsMenu.add(miClassBrowser);
        m_toolsMenu.addSeparator();
        m_toolsMenu.add(miWorkspace);
        m_launcherMenu.add(miChatWindow);
        m_contentPane.add(jPanel1, BorderLayout.SOUTH);
        // The text area is the scroll pane's viewport view, so it scrolls once output outgrows the
        // window.
        m_transcriptScrollPane.getViewport().add(m_transcriptText, null);

        //m_statusPanel2 can obtain the rest of the real estate
        jPanel1.add(m_statusPanel2, BorderLayout.CENTER);

        //m_statusPanel1 is now the right side
        jPanel1.add(m_statusPanel1, BorderLayout.EAST);
    }



    //Chat Window action performed
    void miChatWindow_actionPerformed(ActionEvent e) {
        // Each Tools and Launcher item hands a fixed expression string to Vm.evalOnNewThread
        // instead of evaluating it inside the handler.
        Vm.evalOnNewThread("ChatWindow open");
    }

    //miClassBrowser action performed
    void miClassBrowser_actionPerformed(ActionEvent e) {
        Vm.evalOnNewThread("ClassBrowser open");
    }

    //miFileBrowser action performed
    void miFileBrowser_actionPerformed(ActionEvent e) {
        Vm.evalOnNewThread("FileBrowser open");
    }

    //miFileOutAll action performed
    void miFileOutAll_actionPerformed(ActionEvent e) {
        Vm.evalOnNewThread("FileOutStream fileOutAll");
    }

    //miSave action performed
    void miSave_actionPerformed(ActionEvent e) {
        // Save asks the VM to evaluate "Vm saveImage" the same way.
        Vm.evalOnNewThread("Vm saveImage");
    }



    //miWorkspace action performed
    void miWorkspace_actionPerformed(ActionEvent e) {
        Vm.evalOnNewThread("Workspace open");
    }

    //Exit when window is closed
    void this_windowClosing(WindowEvent e) {
        // Closing the window takes the same path as File | Exit; the null event is never read
        // there.
        fileExit_actionPerformed(null);
    }

    //Start the VM once the window is open
    void this_windowOpened(WindowEvent e) {

        // Stuff to do after the Transcript opens.

        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                // Config loading, the license check and image startup run inside the worker's
                // construct method rather than directly in this event handler.
                VmxJvm.start();
                return null;
            }
        };
        worker.start();

    }


    public void write(String text) 
    {
        AppendText(text);
    }

    public void writeLine(String text) 
    {
        AppendText(text+"\n");
        // Moving the caret to the end keeps the newest line in view; write leaves the caret where
        // it is.
        m_transcriptText.setCaretPosition(m_transcriptText.getText().length());
    }



}
