/*
 * Shows a Swing window for editing SMTP account settings and one notification message per UPS
 * event, and keeps them as plain text files in a JMail folder relative to the working directory.
 * The constructor builds the layout and calls interfaceset to disable the fields and register this
 * object as listener. It then loads 0.bak through retrivedata1 and 1.bak to 14.bak through
 * retrivedata2. itemStateChanged ties each checkbox to its text field, so loading a file selects
 * the box and enables the field. OK runs saveMail, which validates and writes all fifteen files
 * through save before closing the window through cancel; Cancel, Esc and the close button call
 * cancel directly.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

/**
 * This class works together with the Display class.  It includes all user interface and 
 * member function.<br>
 * Through this class, the user could read the setting E-Mail items.
 * It also allows the user to customize or reset E-Mail items.
 */
public class SMTPMail extends KeyAdapter implements ItemListener, ActionListener {
  /**
   * Static, so saveMail, cancel and actionPerformed compare against the same three button objects
   * whichever SMTPMail instance registered the listener; each new instance adds one more listener
   * to them.
   */
  public static JButton okJB = new JButton("  O K  "),
                        cancelJB = new JButton("Cancel"),
                        resetJB = new JButton("Reset");

  /**
   * These five labels are the only instance fields; every other component is static and shared by
   * all SMTPMail objects, so text and selections outlive a closed window.
   */
  public JLabel hostLabel = new JLabel(" * SMTP Server : "),
                fromLabel = new JLabel("    * Sender E-mail : "), 
                toLabel = new JLabel(" * Receiver E-mail : "),
                nameLabel = new JLabel(" Account : "),
                passwordLabel = new JLabel(" Passowrd : ");

  /**
   * Label n names the event whose message is kept in n.bak; it sits in row n of the left column,
   * beside text field n and checkbox n.
   */
  public static JLabel Label1 = new JLabel(" 1. UPSMON_Start : "),
                       Label2 = new JLabel(" 2. Start_Monitor : "),
                       Label3 = new JLabel(" 3. Disconnection : "),
                       Label4 = new JLabel(" 4. UPS_Battery_Test : "),
                       Label5 = new JLabel(" 5. Power_Failure : "),
                       Label6 = new JLabel(" 6. Power_Restore : "),
                       Label7 = new JLabel(" 7. OS_Start_Shutdown : "),
                       Label8 = new JLabel(" 8. UPS_OFF : "),
                       Label9 = new JLabel(" 9. UPS_ON : "),
                       Label10 = new JLabel(" 10. Normal : "),
                       Label11 = new JLabel(" 11. Bypass : "),
                       Label12 = new JLabel(" 12. Buck : "),
                       Label13 = new JLabel(" 13. Boost : "),
                       Label14 = new JLabel(" 14. UPS Failed : "),

                       eventJL = new JLabel("          Event"),
                       messageJL = new JLabel("                                   Message"),
                       checkJL = new JLabel("Valid");

  public static JTextField hostField = new JTextField(14),
                           fromField = new JTextField(16),
                           toField = new JTextField(40),
                           nameField = new JTextField(8),

                           program_startJT=new JTextField(30),
                           start_monitorJT=new JTextField(30),
                           disconnectionJT=new JTextField(30),
                           battery_testJT=new JTextField(30),
                           power_failureJT=new JTextField(30),
                           power_restoreJT=new JTextField(30),
                           os_shutdownJT=new JTextField(30),
                           ups_offJT=new JTextField(30),
                           ups_onJT = new JTextField(30),
                           normalJT = new JTextField(30),
                           bypassJT = new JTextField(30),
                           buckJT = new JTextField(30),
                           boostJT = new JTextField(30),
                           ups_failJT = new JTextField(30);

  public static JPasswordField passwordField = new JPasswordField(8);

  /**
   * authenticationJC gates the account and password fields; each event checkbox decides whether
   * its message field is enabled, and selecting any of them makes saveMail validate the addresses.
   */
  public static JCheckBox authenticationJC = new JCheckBox("  SMTP Authentication      "),

                          program_startJC=new JCheckBox(),
                          start_monitorJC=new JCheckBox(),
                          disconnectionJC=new JCheckBox(),
                          battery_testJC=new JCheckBox(),
                          power_failureJC=new JCheckBox(),
                          power_restoreJC=new JCheckBox(),
                          os_shutdownJC=new JCheckBox(),
                          ups_offJC=new JCheckBox(),
                          ups_onJC=new JCheckBox(),
                          normalJC=new JCheckBox(),
                          bypassJC=new JCheckBox(),
                          buckJC=new JCheckBox(),
                          boostJC=new JCheckBox(),
                          ups_failJC=new JCheckBox();

  /**
   * north holds the account panel and center the event grid; both are replaced each time the
   * constructor runs.
   */
  static Box north;
  static Box center = null;
  /**
   * The single window that cancel closes, whether from the buttons, Esc or the window close
   * handler.
   */
  static JFrame mailJF = null;

  /**
   * Display main windows.
   * @param args Array of parameters passed to the application via the command line.
   */
  public static void main(String[] args) {
    // Everything happens inside the constructor; the new object stays reachable only as the
    // listener registered on the static components.
    new SMTPMail();
  }

  /**
   * Construct a new main window.  Call the interfaceset() to set the user
   * interface, then retrieve E-Mail items from the JMail directory.<br>
   * Lastly, waiting for the user operation.
   */
  public SMTPMail() {
    // Kept in a static field so the static methods saveMail and cancel can reach the window; a
    // later construction overwrites the reference.
    mailJF = new JFrame("UPS Event Mail");

    Container c = mailJF.getContentPane(); 

    c.setLayout(new BorderLayout());

    // interfaceset runs before any loading, so its setEnabled(false) calls come first and the
    // setEnabled(true) calls made by the loaders are not undone.
    interfaceset();

    JPanel panel1 = new JPanel();
    panel1.add(hostLabel);
    panel1.add(hostField);
    panel1.add(fromLabel);
    panel1.add(fromField);

    JPanel panel2 = new JPanel();
    panel2.add(toLabel);
    panel2.add(toField);

    JPanel panel3 = new JPanel();
    panel3.add(authenticationJC);
    panel3.add(nameLabel);
    panel3.add(nameField);
    panel3.add(passwordLabel);
    panel3.add(passwordField);

    JPanel firstJP = new JPanel();
    // Three rows stacked vertically: host and sender, receiver, then authentication with account
    // and password.
    firstJP.setLayout(new GridLayout(3,1));
    firstJP.add(panel1);
    firstJP.add(panel2);
    firstJP.add(panel3);

    north = Box.createHorizontalBox();
    north.setBorder(BorderFactory.createTitledBorder("Setting E-Mail Items"));
    north.add(firstJP);

    JPanel leftJP = new JPanel();
    // Fifteen rows are one header plus the fourteen events; leftJP, centerJP and rightJP must be
    // filled in the same order so row n of each column belongs to the same event.
    leftJP.setLayout(new GridLayout(15,1));
    leftJP.add(eventJL);
    leftJP.add(Label1);leftJP.add(Label2);
    leftJP.add(Label3);leftJP.add(Label4);
    leftJP.add(Label5);leftJP.add(Label6);
    leftJP.add(Label7);leftJP.add(Label8);
    leftJP.add(Label9);leftJP.add(Label10);
    leftJP.add(Label11);leftJP.add(Label12);
    leftJP.add(Label13);leftJP.add(Label14);

    JPanel centerJP = new JPanel();
    centerJP.setLayout(new GridLayout(15,1));
    centerJP.add(messageJL);
    centerJP.add(program_startJT);centerJP.add(start_monitorJT);
    centerJP.add(disconnectionJT);centerJP.add(battery_testJT);
    centerJP.add(power_failureJT);centerJP.add(power_restoreJT);
    centerJP.add(os_shutdownJT);centerJP.add(ups_offJT);
    centerJP.add(ups_onJT);centerJP.add(normalJT);
    centerJP.add(bypassJT);centerJP.add(buckJT);
    centerJP.add(boostJT);centerJP.add(ups_failJT); 

    JPanel rightJP = new JPanel();
    rightJP.setLayout(new GridLayout(15,1));
    rightJP.add(checkJL);
    rightJP.add(program_startJC);rightJP.add(start_monitorJC);
    rightJP.add(disconnectionJC);rightJP.add(battery_testJC);
    rightJP.add(power_failureJC);rightJP.add(power_restoreJC);
    rightJP.add(os_shutdownJC);rightJP.add(ups_offJC);
    rightJP.add(ups_onJC);rightJP.add(normalJC);
    rightJP.add(bypassJC);rightJP.add(buckJC);
    rightJP.add(boostJC);rightJP.add(ups_failJC);

    center = Box.createHorizontalBox();
    center.setBorder(BorderFactory.createTitledBorder("UPS"));
    center.add(leftJP);
    center.add(centerJP);
    center.add(rightJP);

    // Only the event grid scrolls; the account panel and buttons stay fixed at the top and bottom.
    JScrollPane scrollPane = new JScrollPane(center);

	scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

    JPanel SouthJP = new JPanel();
    SouthJP.add(okJB); 
    SouthJP.add(cancelJB);
    SouthJP.add(resetJB);

    // The buttons also get the key listener, so Esc closes the window while one of them has focus.
    okJB.addActionListener(this);
    okJB.addKeyListener(this);
    cancelJB.addActionListener(this);
    cancelJB.addKeyListener(this);
    resetJB.addActionListener(this);
    resetJB.addKeyListener(this);
    
    c.add(north, BorderLayout.NORTH);
    c.add(scrollPane, BorderLayout.CENTER);
    c.add(SouthJP, BorderLayout.SOUTH);

    // pack runs after setSize, so the final frame size comes from the components' preferred sizes;
    // setLocationRelativeTo centers the frame using the size set just before it.
    mailJF.setSize(530,480);
    mailJF.setLocationRelativeTo(null);
    mailJF.pack();
    mailJF.setVisible(true);

    // Loading runs after the frame is shown; retrivedata1 also creates the JMail folder when 0.bak
    // is missing, then retrivedata2 fills the event rows.
    retrivedata1();
    retrivedata2();

    // The title-bar close goes through cancel like the Cancel button, so Display.mailflag is set
    // the same way on every exit path.
    mailJF.addWindowListener(new WindowAdapter() {
      public void windowClosing (WindowEvent e) {
        cancel(mailJF);
      }
    });
  }

  /**
   * The user interface set the new color, font and initialize some objects. 
   */
  public void interfaceset() {
    /** initialize the text field */
    nameField.setEnabled(false);
    // Name and password stay disabled until authenticationJC is selected, either by the user or by
    // retrivedata1 finding a non-empty fifth line in 0.bak.
    passwordField.setEnabled(false);

    // Each message field starts disabled; it is enabled only by its checkbox's SELECTED event or
    // by retrivedata2 finding non-empty text in its file.
    program_startJT.setEnabled(false);
    start_monitorJT.setEnabled(false);
    disconnectionJT.setEnabled(false);
    battery_testJT.setEnabled(false);
    power_failureJT.setEnabled(false);
    power_restoreJT.setEnabled(false);
    os_shutdownJT.setEnabled(false);
    ups_offJT.setEnabled(false);
    ups_onJT.setEnabled(false);
    normalJT.setEnabled(false);
    bypassJT.setEnabled(false);
    buckJT.setEnabled(false);
    boostJT.setEnabled(false);
    ups_failJT.setEnabled(false);

    /** use the KeyListener and ItemListener */
    hostField.addKeyListener(this);
    // Only these four fields and the three buttons forward keys to keyPressed; Esc typed in the
    // password field or a message field does not reach it.
    fromField.addKeyListener(this);
    toField.addKeyListener(this);
    nameField.addKeyListener(this);

    // One handler, itemStateChanged, serves all fifteen checkboxes and tells them apart by
    // comparing the event source.
    authenticationJC.addItemListener(this);

    program_startJC.addItemListener(this);
    start_monitorJC.addItemListener(this);
    disconnectionJC.addItemListener(this);
    battery_testJC.addItemListener(this);
    power_failureJC.addItemListener(this);
    power_restoreJC.addItemListener(this);
    os_shutdownJC.addItemListener(this);
    ups_offJC.addItemListener(this);
    ups_onJC.addItemListener(this);
    normalJC.addItemListener(this);
    bypassJC.addItemListener(this);
    buckJC.addItemListener(this);
    boostJC.addItemListener(this);
    ups_failJC.addItemListener(this);

    /** set the font and color */
    Font f1 = new Font("", Font.BOLD,13),
         f2 = new Font("", Font.PLAIN,12);

    Label1.setFont(f2);
    Label2.setFont(f2);
    Label3.setFont(f2);
    Label4.setFont(f2);
    Label5.setFont(f2);
    Label6.setFont(f2);
    Label7.setFont(f2);
    Label8.setFont(f2);
    Label9.setFont(f2);
    Label10.setFont(f2);
    Label11.setFont(f2);
    Label12.setFont(f2);
    Label13.setFont(f2);
    Label14.setFont(f2);
 
    nameLabel.setFont(f2);
    passwordLabel.setFont(f2);

    messageJL.setFont(f1);
    checkJL.setFont(f1);
    eventJL.setFont(f1);
    hostLabel.setFont(f2);
    fromLabel.setFont(f2);
    toLabel.setFont(f2);
    authenticationJC.setFont(f2);

    // Entered values are drawn in blue to set them apart from the black labels.
    toField.setForeground(Color.blue);
    hostField.setForeground(Color.blue);
    fromField.setForeground(Color.blue);
    nameField.setForeground(Color.blue);
    passwordField.setForeground(Color.blue);

    program_startJT.setForeground(Color.blue);
    start_monitorJT.setForeground(Color.blue);
    disconnectionJT.setForeground(Color.blue);
    battery_testJT.setForeground(Color.blue);
    power_failureJT.setForeground(Color.blue);
    power_restoreJT.setForeground(Color.blue);
    os_shutdownJT.setForeground(Color.blue);
    ups_offJT.setForeground(Color.blue);
    ups_onJT.setForeground(Color.blue);
    normalJT.setForeground(Color.blue);
    bypassJT.setForeground(Color.blue);
    buckJT.setForeground(Color.blue);
    boostJT.setForeground(Color.blue);
    ups_failJT.setForeground(Color.blue);
  }//end interfaceset()

  /**
   * The cancel action is to close this E-Mail setting window.
   * @param objectName JFrame object that must be closed.
   */
  public static void cancel(JFrame objectName) {
    // The whole close sequence sits in one try, so an exception in any step is only logged and the
    // remaining steps are skipped.
    try {
      /** Avoid to repeat open the window */
      Display.mailflag = true;

      /** Close this E-Mail setting window */
      objectName.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
      // setVisible(false) and dispose release the frame, but the static components keep their text
      // and selection for the next window.
      objectName.setVisible(false);
      objectName.dispose();
      objectName = null;
    } catch(Exception e) {
        // Failures are only written to standard error; the caller is not told whether the window
        // closed.
        System.err.println("Exception : Class SMTPMail : cancel() : ee : "+e);
    }
  }//end cancel()

  /**
   * Retrieve UPS events items from the JMail directory when the user
   * wants to view or change E-Mail items.
   */
  public static void retrivedata2() {
    // Each of the fourteen blocks repeats one pattern for file n.bak and event row n. If the file
    // exists, every non-empty line selects the checkbox, enables the field and sets its text, so
    // the last non-empty line wins. A missing file, or one holding only empty lines, leaves the
    // row as it was.
    try {
      // The path is relative to the working directory, for example JMail/1.bak where the separator
      // is a slash.
      String file = "JMail"+System.getProperty("file.separator")+1+".bak";
      File file1 = new File(file);

      if (file1.exists()) {
        // Read with the platform default charset, the same one FileWriter uses in save.
        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream( file )));
        String tempString=null;

        while ((tempString=input.readLine())!=null) {
          if (tempString.length()!=0) {
            program_startJT.setEnabled(true);
            // When the box was unselected, setSelected fires itemStateChanged, which writes a
            // single space into the field; setText must come after it or the loaded message would
            // be replaced by that space.
            program_startJC.setSelected(true);
            program_startJT.setText(tempString);
          } else {
            continue;
          }
        }//end while

        input.close();
        input = null;
      }//end if
    } catch(Exception e) {
        // Each file has its own try, so a failure reading one file does not stop the remaining
        // events from loading.
        System.err.println("Exception : Class SMTPMail : retrivedata2() : e1 : "+e);
    }

    try {
      // 2.bak fills the Start_Monitor row, second in the grid.
      String file = "JMail"+System.getProperty("file.separator")+2+".bak";
      File file1 = new File(file);

      if (file1.exists()) {
        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream( file )));
        String tempString=null;

        while ((tempString=input.readLine())!=null) {
          if (tempString.length()!=0) {
            start_monitorJT.setEnabled(true);
            start_monitorJC.setSelected(true);
            start_monitorJT.setText(tempString);
          } else {
            continue;
          }
        }//end while

        input.close();
        input = null;
      }//end if
    } catch(Exception e) {
        System.err.println("Exception : Class SMTPMail : retrivedata2() : e2 : "+e);
    }

    try {
      // 3.bak fills the Disconnection row, third in the grid.
      String file = "JMail"+System.getProperty("file.separator")+3+".bak";
      File file1 = new File(file);

      if (file1.exists()) {
        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream( file )));
        String tempString=null;

        while ((tempString=input.readLine())!=null) {
          if (tempString.length()!=0) {
            disconnectionJT.setEnabled(true);
            disconnectionJC.setSelected(true);
            disconnectionJT.setText(tempString);
          } else {
            continue;
          }
        }//end while

        input.close();
        input = null;
      }//end if
    } catch(Exception e) {
        System.err.println("Exception : Class SMTPMail : retrivedata2() : e3 : "+e);
    }

    try {
      // 4.bak fills the UPS_Battery_Test row, fourth in the grid.
      String file = "JMail"+System.getProperty("file.separator")+4+".bak";
      File file1 = new File(file);

      if (file1.exists()) {
        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream( file )));
        String tempString=null;

        while ((tempString=input.readLine())!=null) {
          if (tempString.length()!=0) {
            battery_testJT.setEnabled(true);
            battery_testJC.setSelected(true);
            battery_testJT.setText(tempString);
          } else {
            continue;
          }
        }//end while

        input.close();
        input = null;
      }//end if
    } catch(Exception e) {
        System.err.println("Exception : Class SMTPMail : retrivedata2() : e4 : "+e);
    }

    try {
      // 5.bak fills the Power_Failure row, fifth in the grid.
      String file = "JMail"+System.getProperty("file.separator")+5+".bak";
      File file1 = new File(file);

      if (file1.exists()) {
        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream( file )));
        String tempString=null;

        while ((tempString=input.readLine())!=null) {
          if (tempString.length()!=0) {
            power_failureJT.setEnabled(true);
            power_failureJC.setSelected(true);
            power_failureJT.setText(tempString);
          } else {
            continue;
          }
        }//end while

        input.close();
        input = null;
      }//end if
    } catch(Exception e) {
        System.err.println("Exception : Class SMTPMail : retrivedata2() : e5 : "+e);
    }

    try {
      // 6.bak fills the Power_Restore row, sixth in the grid.
      String file = "JMail"+System.getProperty("file.separator")+6+".bak";
      File file1 = new File(file);

      if (file1.exists()) {
        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream( file )));
        String tempString=null;

        while ((tempString=input.readLine())!=null) {
          if (tempString.length()!=0) {
            power_restoreJT.setEnabled(true);
            power_restoreJC.setSelected(true);
            power_restoreJT.setText(tempString);
          } else {
            continue;
          }
        }//end while

        input.close();
        input = null;
      }//end if
    } catch(Exception e) {
        System.err.println("Exception : Class SMTPMail : retrivedata2() : e6 : "+e);
    }

    try {
      // 7.bak fills the OS_Start_Shutdown row, seventh in the grid.
      String file = "JMail"+System.getProperty("file.separator")+7+".bak";
      File file1 = new File(file);

      if (file1.exists()) {
        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream( file )));
        String tempString=null;

        while ((tempString=input.readLine())!=null) {
          if (tempString.length()!=0) {
            os_shutdownJT.setEnabled(true);
            os_shutdownJC.setSelected(true);
            os_shutdownJT.setText(tempString);
          } else {
            continue;
          }
        }//end while

        input.close();
        input = null;
      }//end if
    } catch(Exception e) {
        System.err.println("Exception : Class SMTPMail : retrivedata2() : e7 : "+e);
    }

    try {
      // 8.bak fills the UPS_OFF row, eighth in the grid.
      String file = "JMail"+System.getProperty("file.separator")+8+".bak";
      File file1 = new File(file);

      if (file1.exists()) {
        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream( file )));
        String tempString=null;

        while ((tempString=input.readLine())!=null) {
          if (tempString.length()!=0) {
            ups_offJT.setEnabled(true);
            ups_offJC.setSelected(true);
            ups_offJT.setText(tempString);
          } else {
            continue;
          }
        }//end while

        input.close();
        input = null;
      }//end if
    } catch(Exception e) {
        System.err.println("Exception : Class SMTPMail : retrivedata2() : e8 : "+e);
    }

    try {
      // 9.bak fills the UPS_ON row, ninth in the grid.
      String file = "JMail"+System.getProperty("file.separator")+9+".bak";
      File file1 = new File(file);

      if (file1.exists()) {
        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream( file )));
        String tempString=null;

        while ((tempString=input.readLine())!=null) {
          if (tempString.length()!=0) {
            ups_onJT.setEnabled(true);
            ups_onJC.setSelected(true);
            ups_onJT.setText(tempString);
          } else {
            continue;
          }
        }//end while

        input.close();
        input = null;
      }//end if
    } catch(Exception e) {
        System.err.println("Exception : Class SMTPMail : retrivedata2() : e9 : "+e);
    }
    
    try {
      // 10.bak fills the Normal row; the number is concatenated as text, giving the name 10.bak.
      String file = "JMail"+System.getProperty("file.separator")+10+".bak";
      File file1 = new File(file);

      if (file1.exists()) {
        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream( file )));
        String tempString=null;

        while ((tempString=input.readLine())!=null) {
          if (tempString.length()!=0) {
            normalJT.setEnabled(true);
            normalJC.setSelected(true);
            normalJT.setText(tempString);
          } else {
            continue;
          }
        }//end while

        input.close();
        input = null;
      }//end if
    } catch(Exception e) {
        System.err.println("Exception : Class SMTPMail : retrivedata2() : e10 : "+e);
    }

    try {
      // 11.bak fills the Bypass row.
      String file = "JMail"+System.getProperty("file.separator")+11+".bak";
      File file1 = new File(file);

      if (file1.exists()) {
        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream( file )));
        String tempString=null;

        while ((tempString=input.readLine())!=null) {
          if (tempString.length()!=0) {
            bypassJT.setEnabled(true);
            bypassJC.setSelected(true);
            bypassJT.setText(tempString);
          } else {
            continue;
          }
        }//end while

        input.close();
        input = null;
      }//end if
    } catch(Exception e) {
        System.err.println("Exception : Class SMTPMail : retrivedata2() : e11 : "+e);
    }

    try {
      // 12.bak fills the Buck row.
      String file = "JMail"+System.getProperty("file.separator")+12+".bak";
      File file1 = new File(file);

      if (file1.exists()) {
        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream( file )));
        String tempString=null;

        while ((tempString=input.readLine())!=null) {
          if (tempString.length()!=0) {
            buckJT.setEnabled(true);
            buckJC.setSelected(true);
            buckJT.setText(tempString);
          } else {
            continue;
          }
        }//end while

        input.close();
        input = null;
      }//end if
    } catch(Exception e) {
        System.err.println("Exception : Class SMTPMail : retrivedata2() : e12 : "+e);
    }

    try {
      // 13.bak fills the Boost row.
      String file = "JMail"+System.getProperty("file.separator")+13+".bak";
      File file1 = new File(file);

      if (file1.exists()) {
        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream( file )));
        String tempString=null;

        while ((tempString=input.readLine())!=null) {
          if (tempString.length()!=0) {
            boostJT.setEnabled(true);
            boostJC.setSelected(true);
            boostJT.setText(tempString);
          } else {
            continue;
          }
        }//end while

        input.close();
        input = null;
      }//end if
    } catch(Exception e) {
        System.err.println("Exception : Class SMTPMail : retrievedata2() : e13 : "+e);
    }

    try {
      // 14.bak, the last event file, fills the UPS Failed row; with 0.bak this makes the fifteen
      // files saveMail writes.
      String file = "JMail"+System.getProperty("file.separator")+14+".bak";
      File file1 = new File(file);

      if (file1.exists()) {
        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream( file )));
        String tempString=null;

        while ((tempString=input.readLine())!=null) {
          if (tempString.length()!=0) {
            ups_failJT.setEnabled(true);
            ups_failJC.setSelected(true);
            ups_failJT.setText(tempString);
          } else {
            continue;
          }
        }//end while

        input.close();
        input = null;
      }//end if
    } catch(Exception e) {
        System.err.println("Exception : Class SMTPMail : retrievedata2() : e14 : "+e);
    }    
  }//end retrivedata2()

  /**
   * Retrieve E-Mail items from the JMail directory when the user
   * wants to view or change E-Mail items.
   */
  public static void retrivedata1() {
    try {
      String file = "JMail"+System.getProperty("file.separator")+0+".bak";
      File file1 = new File(file);

      if (file1.exists()) {
        BufferedReader input = new BufferedReader(new InputStreamReader(new FileInputStream( file )));
        // count is the zero-based line index; it also advances on empty lines, so a blank line
        // keeps the following lines in their slots.
        int count=0;
        String tempString=null;

        while ((tempString=input.readLine())!=null) {
          if (tempString.length()!=0) {
            // With the lines host, sender, receiver, empty, empty, count passes 3 and 4 on empty
            // lines, so name and password stay disabled and authentication stays off. Any lines
            // after index 4 are read but ignored.
            if (count==0) hostField.setText(tempString);
            else if (count==1) fromField.setText(tempString);
            else if (count==2) toField.setText(tempString);
            else if (count==3) {
              // A non-empty account line enables the name field even when the password line is
              // empty and authentication therefore stays unselected.
              nameField.setEnabled(true);
              nameField.setText(tempString);
            } else if (count==4) {
              passwordField.setEnabled(true);
              passwordField.setText(tempString);
              // Selecting the box fires itemStateChanged, which only enables the two fields and
              // leaves their text, so the name and password just loaded are kept.
              authenticationJC.setSelected(true);
            }
            count++;
          } else {
            count++;
          }
        }//end while

        input.close();
        input = null;

      } else {
        // When 0.bak is missing, the folder is created up front; the boolean result of mkdir is
        // not checked, and only an exception is logged.
        try {
          if (!(new File("JMail").exists())) new File("JMail/").mkdir();
        } catch(Exception e) {
            System.err.println("Exception : Class SMTPMail : retrivedata1() : e1 : "+e);
        }      
      }//end else if
    } catch(Exception e) {
        // A read error leaves the fields filled up to the failing line.
        System.err.println("Exception : Class SMTPMail : retrivedata1() : e2 : "+e);
    }
  }//end retrivedata1()

  /**
   * The function is to check enter textField is valid or not.
   * The checking method will check to input textfield <br> 
   * then, system could judge it is whether a valid E-Mail address.
   */
  public static void saveMail() {
    // flag stays true unless a check fails; cresult holds the message of the last check that
    // failed.
    boolean flag = true;
    String cresult = "Error of * input Field.";
    String temp1 = hostField.getText();
    String temp2 = fromField.getText();
    String temp3 = toField.getText();

    boolean program_start = program_startJC.isSelected(),
             start_monitor = start_monitorJC.isSelected(),
             disconnection = disconnectionJC.isSelected(),
             battery_test = battery_testJC.isSelected(),
             power_failure = power_failureJC.isSelected(),
             power_restore = power_restoreJC.isSelected(),
             os_shutdown = os_shutdownJC.isSelected(),
             ups_off = ups_offJC.isSelected(),
             ups_on = ups_onJC.isSelected(),
             normal = normalJC.isSelected(),
             bypass = bypassJC.isSelected(),
             buck = buckJC.isSelected(),
             boost = boostJC.isSelected(),
             ups_fail = ups_failJC.isSelected();

    // sflag1 records whether any event checkbox is selected; it alone decides whether the
    // addresses and account are validated.
    boolean sflag1 = true; 
  
    /* the E-Mail items are only checked when at least one event is selected */
    if (program_start==true || start_monitor==true || disconnection==true || battery_test==true ||
        power_failure==true || power_restore==true || os_shutdown==true || ups_off==true ||
        ups_on==true || normal==true || bypass==true || buck==true ||
        boost==true || ups_fail==true) { 

      sflag1 = true;
    } else {
        sflag1 = false;
    }//end if

    // With no event selected nothing is validated, so empty or malformed addresses are saved as
    // they are.
    if (sflag1 == true) {
      // The address checks form one chain, so only the first failing field sets the message; an
      // address is accepted as soon as it contains an @ anywhere.
      if (temp1.length() == 0) {
        flag = false;
        cresult = "Please input the necessary * textfield.";
      } else if (temp2.length() == 0) {
        flag = false;
        cresult = "Please input the necessary * textfield.";
      } else if (temp3.length() == 0) {
        flag = false;
        cresult = "Please input the necessary * textfield.";
      } else if (temp2.indexOf("@") == -1) {
        flag = false;
        cresult = "Error of * input Field.";
      } else if (temp3.indexOf("@") == -1) {
        flag = false;
        cresult = "Error of * input Field.";
      } 
    
      /* the E-Mail authentication is valid or not? */
      if (authenticationJC.isSelected()) {
        char[] originalPswd = passwordField.getPassword();
        String Pswd = new String(originalPswd);
        String name = nameField.getText();

        // The password is checked before the name, so with both empty the message asks for the
        // password.
        if (Pswd.length() == 0) {
          flag = false;
          cresult = "Please input the password";
        } else if (name.length() == 0) {
          flag = false;
          cresult = "Please input the name";
        } 
      }//end if
    }// end if(sflag1)

    /** If the mail information is invalid then not save mail */
    if (flag) {
      // The password is read again here because the validation copy exists only when
      // authentication is selected.
      char[] originalPswd = passwordField.getPassword();
      String Pswd = new String(originalPswd);
      /* change ; to , in EMail */
      temp3 = temp3.replace( ';' , ',' );

      // Five values joined by newlines with no trailing newline, read back by position in
      // retrivedata1. With authentication off the last two are empty and reload as disabled
      // fields. A receiver list typed as a;b is stored as a,b.
      String UPSMail = temp1+"\n"+temp2+"\n"+temp3+"\n"+nameField.getText()+"\n"+Pswd;

      // Texts are read whether or not the box is selected; a deselected row was cleared by
      // itemStateChanged, so it is saved as an empty file and reloads unselected. A selected row
      // keeps the single space written on selection unless the user erased it, so it reloads
      // selected.
      String temp2_1 = program_startJT.getText(),
             temp2_2 = start_monitorJT.getText(),
             temp2_3 = disconnectionJT.getText(),
             temp2_4 = battery_testJT.getText(),
             temp2_5 = power_failureJT.getText(),
             temp2_6 = power_restoreJT.getText(),
             temp2_7 = os_shutdownJT.getText(),
             temp2_8 = ups_offJT.getText(),
             temp2_9 = ups_onJT.getText(),
             temp2_10 = normalJT.getText(),
             temp2_11 = bypassJT.getText(),
             temp2_12 = buckJT.getText(),
             temp2_13 = boostJT.getText(),
             temp2_14 = ups_failJT.getText();

      // Each file is overwritten in full, and all fifteen are rewritten on every save that passes
      // validation.
      save(UPSMail,0+".bak");
      save(temp2_1,1+".bak");
      save(temp2_2,2+".bak");
      save(temp2_3,3+".bak");
      save(temp2_4,4+".bak");
      save(temp2_5,5+".bak");
      save(temp2_6,6+".bak");
      save(temp2_7,7+".bak");
      save(temp2_8,8+".bak");
      save(temp2_9,9+".bak");
      save(temp2_10,10+".bak");
      save(temp2_11,11+".bak");
      save(temp2_12,12+".bak");
      save(temp2_13,13+".bak");
      save(temp2_14,14+".bak");
      
      // The window closes only after a save that passed validation; on failure it stays open with
      // the entered values.
      cancel(mailJF);
    } else {
        // The dialog's parent is a new JFrame that is never shown, not mailJF.
        JOptionPane.showMessageDialog(new JFrame(), cresult,"Warning Message",
                                       JOptionPane.ERROR_MESSAGE);
    }//end else if
  }//end saveMail()

  /**
   * The save function is to write the E-Mail information to the JMail directory.
   * @param iContent string of  informations 
   * @param fileName name of the file in the JMail directory
   */
  public static void save(String iContent,String fileName) {
    BufferedWriter output = null;

    try {
      try {
        /* If the JMail directory does not exist, create it */
        if (!(new File("JMail").exists())) new File("JMail/").mkdir();
      } catch(Exception e) {
          // A failure to create the folder is logged and writing is still tried; FileWriter then
          // cannot open the file and the outer catch logs that too.
          System.err.println("Exception : Class SMTPMail : save() : e1 : "+e);
      }//end cath

      String temp1 = "JMail"+System.getProperty("file.separator")+fileName;

      // false selects overwrite mode, so the file holds only iContent; it is written in the
      // platform default charset and no newline is added.
      FileWriter fwriter = new FileWriter(temp1,false);
      fwriter.write(iContent);
      fwriter.flush();
      fwriter.close();
    } catch(Exception e) {
        // Write errors are only logged, so saveMail still closes the window even when a file was
        // not written.
        System.err.println("Exception : Class SMTPMail : save() : e2 : "+e);
    }
  }//end save()

  /**
   * The actionPerformed() is to implement ok, cancel or reset button event.<br>
   * The ok button is to save E-Mail items and close the E-Mail setting window. <br>
   * The cancel button only closes the E-Mail setting window. <br>
   * The reset button is to reset all of value to initial value of the E-Mail items.
   * @param e ActionEvent object  
   */  
  public void actionPerformed(ActionEvent e) {
    // Buttons are told apart by identity; since they are static, the same three objects are
    // compared in every instance.
    if (e.getSource() == okJB) {
      saveMail();
    } else if (e.getSource() == cancelJB){
        cancel(mailJF);
    } else if (e.getSource() == resetJB){
        // Reset only clears the form; nothing is written until OK, so Cancel after Reset leaves
        // the files as they were.
        hostField.setText("");
        fromField.setText("");
        toField.setText("");
        nameField.setText("");
        passwordField.setText("");

        program_startJT.setText("");
        start_monitorJT.setText("");
        disconnectionJT.setText("");
        battery_testJT.setText("");
        power_failureJT.setText("");
        power_restoreJT.setText("");
        os_shutdownJT.setText("");
        ups_offJT.setText("");
        ups_onJT.setText("");
        normalJT.setText("");
        bypassJT.setText("");
        buckJT.setText("");
        boostJT.setText("");
        ups_failJT.setText("");

        // Deselecting a selected box fires itemStateChanged, which disables its field; a box that
        // is already unselected fires no event and its field keeps its enabled state.
        authenticationJC.setSelected(false);
        program_startJC.setSelected(false);
        start_monitorJC.setSelected(false);
        disconnectionJC.setSelected(false);
        battery_testJC.setSelected(false);
        power_failureJC.setSelected(false);
        power_restoreJC.setSelected(false);
        os_shutdownJC.setSelected(false);
        ups_offJC.setSelected(false);
        ups_onJC.setSelected(false);
        normalJC.setSelected(false);
        bypassJC.setSelected(false);
        buckJC.setSelected(false);
        boostJC.setSelected(false);
        ups_failJC.setSelected(false);
    }    
  }//end actionPerformed()

  /**
   * The itemStateChanged() is to implement authentication, event check box events.
   * According to different events, the program will request for the user did which
   * action for the check boxes. <br>
   * Action will be a two conditions, one is the user article, and the other is 
   * a user cancellation mark.
   * @param ee ItemEvent object
   */
  public void itemStateChanged(ItemEvent ee) {
    // SELECTED enables the message field and writes a single space, replacing any earlier text;
    // the space makes the field non-empty, so saveMail writes a one-character file and
    // retrivedata2 re-selects the box on the next load.
    if (ee.getStateChange() == ItemEvent.SELECTED) {
      // For authentication the text is left alone, so the name and password loaded by retrivedata1
      // survive the selection it triggers.
      if (ee.getSource() == authenticationJC) {
        nameField.setEnabled(true);
        passwordField.setEnabled(true);
      } else if (ee.getSource() == program_startJC) {
          program_startJT.setEnabled(true);
          program_startJT.setText(" ");
      } else if (ee.getSource() == start_monitorJC) {
          start_monitorJT.setEnabled(true);
          start_monitorJT.setText(" ");
      } else if (ee.getSource() == disconnectionJC) {
          disconnectionJT.setEnabled(true);
          disconnectionJT.setText(" ");
      } else if (ee.getSource() == battery_testJC) {
          battery_testJT.setEnabled(true);
          battery_testJT.setText(" ");
      } else if (ee.getSource() == power_failureJC) {
          power_failureJT.setEnabled(true);
          power_failureJT.setText(" ");
      } else if (ee.getSource() == power_restoreJC) {
          power_restoreJT.setEnabled(true);
          power_restoreJT.setText(" ");
      } else if (ee.getSource() == os_shutdownJC) {
          os_shutdownJT.setEnabled(true);
          os_shutdownJT.setText(" ");
      } else if (ee.getSource() == ups_offJC) {
          ups_offJT.setEnabled(true);
          ups_offJT.setText(" ");
      } else if (ee.getSource() == ups_onJC) {
          ups_onJT.setEnabled(true);
          ups_onJT.setText(" ");
      } else if (ee.getSource() == normalJC) {
          normalJT.setEnabled(true);
          normalJT.setText(" ");
      } else if (ee.getSource() == bypassJC) {
          bypassJT.setEnabled(true);
          bypassJT.setText(" ");
      } else if (ee.getSource() == buckJC) {
          buckJT.setEnabled(true);
          buckJT.setText(" ");
      } else if (ee.getSource() == boostJC) {
          boostJT.setEnabled(true);
          boostJT.setText(" ");
      } else if (ee.getSource() == ups_failJC) {
          ups_failJT.setEnabled(true);
          ups_failJT.setText(" ");
      }
    } else if (ee.getStateChange() == ItemEvent.DESELECTED) {
        if (ee.getSource() == authenticationJC) {
            nameField.setEnabled(false);
            nameField.setText("");
            passwordField.setEnabled(false);
            passwordField.setText("");
        } else if (ee.getSource() == program_startJC) {
            program_startJT.setEnabled(false);
            program_startJT.setText("");
        } else if (ee.getSource() == start_monitorJC) {
            start_monitorJT.setEnabled(false);
            start_monitorJT.setText("");
        } else if (ee.getSource() == disconnectionJC) {
            disconnectionJT.setEnabled(false);
            disconnectionJT.setText("");
        } else if (ee.getSource() == disconnectionJC) {
            disconnectionJT.setEnabled(false);
            disconnectionJT.setText("");
        } else if (ee.getSource() == battery_testJC) {
            battery_testJT.setEnabled(false);
            battery_testJT.setText("");
        } else if (ee.getSource() == power_failureJC) {
            power_failureJT.setEnabled(false);
            power_failureJT.setText("");
        } else if (ee.getSource() == power_restoreJC) {
            power_restoreJT.setEnabled(false);
            power_restoreJT.setText("");
        } else if (ee.getSource() == os_shutdownJC) {
            os_shutdownJT.setEnabled(false);
            os_shutdownJT.setText("");
        } else if (ee.getSource() == ups_offJC) {
            ups_offJT.setEnabled(false);
            ups_offJT.setText("");
        } else if (ee.getSource() == ups_onJC) {
            ups_onJT.setEnabled(false);
            ups_onJT.setText("");
        } else if (ee.getSource() == normalJC) {
            normalJT.setEnabled(false);
            normalJT.setText("");
        } else if (ee.getSource() == bypassJC) {
            bypassJT.setEnabled(false);
            bypassJT.setText("");
        } else if (ee.getSource() == buckJC) {
            buckJT.setEnabled(false);
            buckJT.setText("");
        } else if (ee.getSource() == boostJC) {
            boostJT.setEnabled(false);
            boostJT.setText("");
        } else if (ee.getSource() == ups_failJC) {
            ups_failJT.setEnabled(false);
            ups_failJT.setText("");
        }
    }//end if	
  }//end itemStateChanged()

  /**
   * For the user uses a keyboard to do some special behavior.
   * The function system will be to detect user whether or not
   * using a keyboard key, and requests for the user anything station.<br>
   * @param e KeyEvent object
   */
  public void keyPressed(KeyEvent e) {
    /**
     * If user press Esc keyboard, then close
     * the E-Mail setting window.
     */
    if (e.getKeyCode()==KeyEvent.VK_ESCAPE) {
      // Esc reaches here only from components given this key listener: the three buttons and the
      // host, sender, receiver and account fields.
      cancel(mailJF);
    }
  }//end keyPressed()
}//end SMTPMail
