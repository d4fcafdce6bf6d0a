/*
 * Boots the application. main records the query arguments, sets the cross-platform look and feel
 * and builds the transcript window, whose window-opened handler later calls start through a
 * SwingWorker. start reads key lines from the configuration file into the static fields and
 * validates the license to pick developer or runtime mode, which it adds to the window title. It
 * then either prints the requested version and configuration details or starts the VM from an
 * image or loader file. All state lives in static fields, so start needs the constructor to have
 * set frame, and loadConfigFile must run before the license check and image start read those
 * fields.
 */
package transcript;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.UIManager;

import vm.kernel.BytecodeOps;
import vm.kernel.Vm;
import vm.kernel.VmRegistry;
import vmx.util.Console;

import alvaren.compiler.SmalltalkCompiler;

import velrevex.SmalltalkProxy;

/**
  * Top level JVM class.
  */
public class VmxJvm 
{
    /**
     * Shared transcript window, assigned in the constructor before the window is shown.
     */
    private static VmxTranscript frame;

    /**
     * Defaults used when the configuration file is missing or lacks a key; each matching config
     * line overwrites its field, so the last occurrence of a key wins.
     */
    private static String license     = "";
    private static String grammar     = "";
    private static String imageFile   = "VmxJvm.im";
    private static String loaderFile  = "";
    private static boolean visible    = true;
    /**
     * Written by checkLicense and read by startImage to decide whether a missing image may fall
     * back to the loader file.
     */
    private static boolean developer  = false;
    /**
     * Set from the command line by main; either one makes start print information instead of
     * starting the image.
     */
    private static boolean showConfig  = false;
    private static boolean showVersion = false;

    //Construct the application
    public VmxJvm() {
        // frame is assigned before the window is shown, so start, which VmxTranscript's
        // window-opened handler calls, can read it.
        frame = new VmxTranscript();

        // Validate frames that have preset sizes
        frame.validate();

        // Center the window
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();

        // The clamped size is used only to compute a centered origin; the frame itself is not
        // resized. For a 1280x800 screen and the 400x300 size set in jbInit, the origin is (440,
        // 250).
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        frame.setVisible(true);
    }

    //Main method
    public static void main(String[] args) 
    {
        //check arguments first
        for (int i = 0; i < args.length; i++) {
            // Matching ignores case and argument order, unrecognized arguments are skipped, and
            // both flags may be set at once.
            if (args[i].compareToIgnoreCase("config") == 0) {
                showConfig = true;
            }
            if (args[i].compareToIgnoreCase("version") == 0) {
                showVersion = true;
            }
        }

        //start the UI
        try {
            // A failure to set the look and feel is only printed; startup continues with the
            // default one.
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        //this is where the start is
        new VmxJvm();


    }

    private static void setVisible(String line) 
    {
        String visibleText = extractBracketed(line);
        // Only a bracketed value of "t" or "T" turns visible on; "Visible: [true]" or an empty
        // bracket gives false.
        visible = visibleText.compareToIgnoreCase("t") == 0;
    }

    /**
     * Prints the values in effect after config loading; because start checks the license first, an
     * unset license shows as the eleven-zero default.
     */
    private static void printConfig()
    {
        Console.writeLine("  license -> ["+license+"]");
        Console.writeLine("    image -> ["+imageFile+"]");
        Console.writeLine("  grammar -> ["+grammar+"]");
        Console.writeLine("  startup -> ["+loaderFile+"]");
        Console.writeLine("  visible -> ["+Boolean.toString(visible)+"]");
        Console.writeLine("developer -> ["+Boolean.toString(developer)+"]");
    }

    private static void printVersion()
    {
        Console.writeLine("  version -> ["+Vm.getVmName().trim()+"]");
    }

    /**
     * Returns the text between the first '[' and the first ']', or an empty string when either is
     * missing or ']' comes first. For "Image: [app.im]" the result is "app.im"; for "Image: a]b["
     * it is empty.
     */
    private static String extractBracketed(String line) {
        String bracketed = "";
        int n1 = line.indexOf("[");
        int n2 = line.indexOf("]");
        if (n1>=0 && n2>=0 && n2>n1) {
            bracketed = line.substring(n1+1,n2);
        }
        return bracketed;
    }

    public static VmxTranscript getFrame() {
        return frame;
    }

    /**
     * VmxTranscript calls this from a SwingWorker's construct method once its window opens.
     */
    public static void start()
    {
        // read the configuration file
        loadConfigFile();

        // license sets the developer flag
        checkLicense();

        // check license & append text to title if developer
        boolean developer = checkLicense();
        // The local developer holds the same value checkLicense stored in the static field; here
        // it only picks the title suffix, " Developer" or " Runtime".
        frame.setTitle(frame.getTitle()+(developer ? " Developer" : " Runtime"));

        // handle VmxJ flags
        if (!handleQueryFlags())  {

            // start the image
            startImage();

        }

    }

    private static void loadConfigFile()
    {
        BufferedReader reader = null;
        String line = null;

        try {
            // A missing or unopenable configuration file leaves every field at its default.
            reader = new BufferedReader(new FileReader(BytecodeOps.configFileName));
        } catch (IOException ex) {

            // we're okay here - config is optional
            return;
        }

        // A read error stops processing without closing the reader; settings from lines already
        // read stay in effect.
        try {

            while ((line = reader.readLine()) != null) {
                // Each line loses any // comment and surrounding whitespace before key matching,
                // so indented keys still match.
                processLine(stripComment(line));
            }

        }catch (IOException ex1) {
            // we're okay here - config is optional
            return;
        }

        try {
            reader.close();

        }catch (IOException ex2) {
            // we're okay here - config is optional
        }
    }

    private static boolean checkLicense()
    {
        // An empty license becomes eleven zeros, which passes both format checks below and goes to
        // the registry like any other license.
        if (license.length() == 0) {
            // an empty license defaults to eleven zeros
            license = license + "00000000000";
        }

        // Example: "12345" has length 5, so it is rejected here with developer false;
        // "1234567890A" passes the length check and fails on its final A in the loop.
        if (license.length()<11) {
            Console.writeLine("License must be empty or at least 11 digits ["+license+"]");
            developer = false;
            return developer;
        }

        for (int i = 0; i < license.length(); i++) {
            if (!Character.isDigit(license.charAt(i))) {
                Console.writeLine("License contains not-numeric characters ["+license+"]");
                developer = false;
                return developer;
            }
        }

        // let the registry decide if a dev flavor is okay
        developer = VmRegistry.validateLicense(license);
        // Only a license of 11 or more digits gets here; the registry's answer is both stored in
        // the static field and returned.
        return developer;
    }

    private static boolean handleQueryFlags()
    {
        // The two flags are checked independently, so the arguments "version config" print both
        // sections; a true result tells start to skip the image.
        boolean exitFlag = false;

        if (showVersion) {
            printVersion();
            exitFlag = true;
        }
        if (showConfig) {
            printConfig();
            exitFlag = true;
        }

        return exitFlag;
    }

    private static void startImage()
    {
        // Local copies are taken so that nulling one of them for Vm.startVm leaves the configured
        // static values unchanged.
        String imageFile = VmxJvm.imageFile;
        String loaderFile = VmxJvm.loaderFile;
        File fp = new File(imageFile);
        // The image file wins when it exists; otherwise only developer mode may fall back to the
        // loader file, and runtime mode stops with a message.
        if (!fp.exists()) {

            if (!developer) {
                Console.writeLine("Image file ["+fp.getAbsolutePath()+"] not found.");
                return;
            }

            // in dev mode, we can use loader
            fp = new File(loaderFile);
            if (!fp.exists()) {
                Console.writeLine("Loader file ["+fp.getAbsolutePath()+"] not found.");
                return;
            }

            // Exactly one of imageFile and loaderFile is non-null when they are passed to
            // Vm.startVm.
            imageFile = null;
            Console.writeLine("Starting loader file ["+loaderFile+"]...");

        } else {

            loaderFile = null;
            Console.writeLine("Loading image file ["+imageFile+"]...");
        }

        // The VM receives a SmalltalkProxy wrapping a new SmalltalkCompiler; a false return only
        // produces a message.
        if (!Vm.startVm(new SmalltalkProxy(new SmalltalkCompiler()), imageFile, loaderFile)) {
            Console.writeLine("Startup failed.");
        }
    }

    private static void processLine(String line)
    {
        // Keys are case-sensitive and must start the trimmed line, e.g. "Image: [app.im]"; a line
        // with none of these prefixes, including a blank one, is ignored.
        if (line.startsWith("License:")) {
            setLicense(line);
        } else if (line.startsWith("Image:")) {
            setImage(line);
        } else if (line.startsWith("Grammar:")) {
            setGrammar(line);
        } else if (line.startsWith("Loader:")) {
            setLoader(line);
        } else if (line.startsWith("Visible:")) {
            setVisible(line);
        }
    }

    private static String stripComment(String line)
    {
        String trimmedLine = line;
        // Everything from the first // on is dropped, even inside brackets, so "Loader: [a//b]"
        // becomes "Loader: [a" and extractBracketed yields an empty value.
        int n = line.indexOf("//");
        if (n>=0) {
            trimmedLine = trimmedLine.substring(0,n);
        }
        return trimmedLine.trim();
    }

    private static void setLicense(String line) {
        license = extractBracketed(line);
    }

    private static void setImage(String line)
    {
        imageFile = extractBracketed(line);
        // The image name is also copied into Vm.imageFileName as soon as the line is read, before
        // any license check or startup.
        Vm.imageFileName = imageFile;
    }

    private static void setGrammar(String line)
    {
        grammar = extractBracketed(line);
    }


    private static void setLoader(String line) 
    {
        loaderFile = extractBracketed(line);
    }

}
