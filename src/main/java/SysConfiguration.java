/*
 * Edits the shutdown settings kept as one whitespace-separated line in JSystem/LANCard.bak,
 * resolved against the working directory. The constructor calls readfile to split that line into
 * the static text array and three one-character flags, then builds three checkboxes, two delay
 * fields and a shutdown-type combo from them. itemStateChanged keeps the flags, the chosen type in
 * t4 and the enabled state of the controls in step. The OK handler checks both delays and rewrites
 * the file from the flags, text[1] and t4. Cancel, Escape and closing the window all go through
 * cancel, which sets Display.configflag and disposes the frame.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * One instance is the key, action and item listener for its own controls, and its handlers tell
 * event sources apart by comparing them with the static fields.
 */
public class SysConfiguration extends KeyAdapter implements ActionListener,ItemListener
{
	static JFrame sysframeJF;
	static JTextField textf1,textf3;
	static JComboBox combol;
	static JButton b1 , b2 ;
	static JCheckBox check1,check2,check3;
	/**
	 * Each flag is "1" or "0" and starts at "0", so a missing or unreadable file leaves every
	 * option off; t4 holds the shutdown type that OK writes.
	 */
	static String osshutdownBO="0",batteryshutdownBO="0",upsshutdownBO="0",t4;
	/**
	 * Holds the tokens of the file's first line in order: token 1 is written back unchanged, 2 is
	 * the shutdown type, 3 the OS delay in seconds, 4 the flag string and 5 the UPS delay in
	 * minutes.
	 */
	static String[] text = new String[10];
	String separator="";

/////////////////////////////////////////////////////////////////////////

	public static void main(String args[])
	{
		new SysConfiguration();
	}

////////////////////////////////////////////////////////////////////////

	public SysConfiguration()
	{
		sysframeJF = new JFrame(" Configuration ");
		sysframeJF.toFront();
		Container contentPane = sysframeJF.getContentPane();
		contentPane.setLayout(new FlowLayout());
		// Platform path separator, used to build the LANCard.bak path both in readfile and in the
		// OK handler.
		separator=System.getProperty("file.separator");
		// Must run before any control is built, because the controls read text[] and osshutdownBO to upsshutdownBO.
		readfile();
//--- main panel ---------------------------------------------------------
		final JPanel jp = new JPanel();
		jp.setLayout( new GridLayout( 4, 1 ));
		jp.setBorder(BorderFactory.createTitledBorder("Shutdown Delay"));

//--- textfield : os_delay ---------------------------------------------------
		final JPanel jp1 = new JPanel();
				JLabel l1 = new JLabel(" Power Failure OS Shutdown Delay     (sec)  ") ;
				textf1 = new JTextField(text[3]);
					// Five columns match the five-character limit the OK handler enforces on this
					// value.
					textf1.setColumns(5);
					textf1.requestFocus();
				textf1.selectAll();
				textf1.getDocument().addDocumentListener(new MyDocumentListenerSys1(textf1));
				textf1.addKeyListener(this);

			// osshutdownBO turns power-failure shutdown on or off. "1" ticks the box; anything else leaves
			// the seconds field disabled.
			if(osshutdownBO.equals("1"))
				check1 =new JCheckBox("", true);
			else
				{
				check1 =new JCheckBox();
				textf1.setEnabled(false);
				}

				check1.addItemListener(this);
				jp1.add(check1);
				jp1.add(l1);
				jp1.add(textf1);
				l1.setFont(new Font("", Font.PLAIN, 13));
				textf1.setFont(new Font("",Font.PLAIN,14));
				textf1.setForeground(Color.blue);

//--------Low Battery OS Shutdown-----------------
		JPanel jpo2=new JPanel();
		// Unlike the other two flags, this one has no field of its own to enable; only check1
		// enables or disables the box itself.
		if(batteryshutdownBO.equals("1"))
			check2 =new JCheckBox("", true);
		else
			check2 =new JCheckBox();
			check2.addItemListener(this);
				JLabel l= new JLabel(" Low Battery OS Shutdown                                 ");
				jpo2.add(check2);
				jpo2.add(l);
				jpo2.add(new JLabel("   "));
				l.setFont(new Font("", Font.PLAIN, 13));

//--- textfield : ups_delay ---------------------------------------------------
		final JPanel jp2 = new JPanel();
				JLabel l3 = new JLabel(" UPS Shutdown Delay                        (min)  ") ;
				textf3 = new JTextField(text[5]);
				textf3.setColumns(3);
				textf3.getDocument().addDocumentListener(new MyDocumentListenerSys1(textf3));
					textf3.addKeyListener(this);
			if(upsshutdownBO.equals("1"))
				check3 =new JCheckBox("", true);
			else
				{
				check3 =new JCheckBox();
				textf3.setEnabled(false);
				}
				check3.addItemListener(this);
				jp2.add(check3);
				jp2.add(l3);
				jp2.add(textf3);
				jp2.add(new JLabel("  "));
				l3.setFont(new Font("", Font.PLAIN, 13));
				textf3.setFont(new Font("",Font.PLAIN,14));
				textf3.setForeground(Color.blue);

//-----------------------------------------------------------
		final JPanel jp4 = new JPanel();
			JLabel l4 = new JLabel("        Shutdown Type                             ") ;
				// The saved type is placed first so the combo opens on it, and t4 is set directly
				// because building the combo fires no item event; a missing or unknown text[2]
				// falls back to Shutdown.
				if("Hibernate".equals(text[2]))
				{
					t4="Hibernate";
					String[] v4 = {"Hibernate", "Shutdown"};
					combol = new JComboBox<String>(v4);
				}
				else
				{
					t4="Shutdown";
					String[] v4 = {"Shutdown", "Hibernate"};
					combol = new JComboBox<String>(v4);
				}
			// osshutdownBO gates every other control, so this check runs only after all controls exist.
			if(osshutdownBO.equals("0"))
			{
				textf1.setEnabled(false);
				check2.setEnabled(false);
				combol.setEnabled(false);
				check3.setEnabled(false);
				textf3.setEnabled(false);
			}
			else if(osshutdownBO.equals("1"))
			{
				textf1.setEnabled(true);
				check2.setEnabled(true);
				combol.setEnabled(true);
				check3.setEnabled(true);
				textf3.setEnabled(true);
			}
			// Must follow the osshutdownBO block, which would otherwise re-enable the minutes field even
			// when its own flag is off.
			if(upsshutdownBO.equals("0"))
				textf3.setEnabled(false);
			

					combol.setFont(new Font("", Font.PLAIN, 14));
					combol.setForeground(Color.blue);
					l4.setFont(new Font("", Font.PLAIN, 13));
					// The listener is attached only after the combo and its initial selection
					// exist, so building it triggers no handler call.
					combol.addItemListener(this);
					jp4.add( l4);
					jp4.add(combol);
			jp.add(jp1);
			jp.add(jpo2);
			jp.add(jp4);
			jp.add(jp2);
			contentPane.add(jp);
//--- button ---------------------------------------------
		JPanel jp3 = new JPanel();
			     b1 = new JButton("  O  K  ");
				     b2 = new JButton("Cancel");
				     b1.addActionListener(this);
				 b1.addKeyListener(this);
				     b2.addActionListener(this);
				 b2.addKeyListener(this);
				jp3.add(b1);
				jp3.add(new JLabel("          "));
				jp3.add(b2);
		b1.setFont(new Font("", Font.PLAIN, 12));
		b2.setFont(new Font("", Font.PLAIN, 12));
		 contentPane.add(jp3);


					sysframeJF.setSize(378, 266);
					sysframeJF.setLocationRelativeTo(null);
					sysframeJF.show();
					// Closing the window takes the same path as Cancel, so Display.configflag is
					// set however the dialog ends.
					sysframeJF.addWindowListener(new WindowAdapter()
					{
						public void windowClosing(WindowEvent we)
						{
							cancel(sysframeJF);
						}
					});
					sysframeJF.addKeyListener(this);
    	}

///////////////////////////////////////////////////////////////////////

	public void readfile()
	{
		// Only the first line is tokenized; later lines are read and counted but ignored. Any
		// failure, such as a missing file, more than ten tokens or a token 4 shorter than three
		// characters, is caught and printed, keeping whatever was set before it; e.g. a token 4 of
		// "1" sets osshutdownBO to "1" and then throws, leaving the other two flags at "0".
		BufferedReader br=null;
		try
		{
			String path1= "JSystem"+separator+"LANCard.bak";
			br = new BufferedReader(new InputStreamReader(new FileInputStream(path1)));
			String msg1="";
			int count1=0;
			while((msg1=br.readLine())!=null)
			{
					if(count1==0)
					{
						StringTokenizer st=new StringTokenizer(msg1);
						int count=0;
						while(st.hasMoreTokens())
						{
							// A token beyond the ten slots of text throws
							// ArrayIndexOutOfBoundsException, which the catch below reports.
							text[count]=st.nextToken();
							count++;
						}
					}
					count1++;
			}
			br.close();
			// The flags are the first three characters of token 4, e.g. "101" gives osshutdownBO="1",
			// batteryshutdownBO="0", upsshutdownBO="1".
			osshutdownBO= text[4].substring(0,1);
			batteryshutdownBO= text[4].substring(1,2);
			upsshutdownBO= text[4].substring(2,3);
		}
		catch(Exception e)
		{
			System.err.println("Exception : Class SysConfiguration : readfile : e1 : "+e);
		}
	}

///////////////////////////////////////////////////////////////////////
	public void keyPressed(KeyEvent ke)
	{
		// Registered on both delay fields, both buttons and the frame, so Escape works wherever
		// focus sits among them.
		int k=ke.getKeyCode();
		// Escape acts like Cancel.
		if(k==KeyEvent.VK_ESCAPE)
		cancel(sysframeJF);
	}

	/**
	 * Handles the combo and all three checkboxes. Any SELECTED event, whatever its source, rereads
	 * the combo into t4; for a checkbox event this just stores the value the combo already shows.
	 */
	public void itemStateChanged(ItemEvent ie)
	{
			if(ie.getStateChange() == ItemEvent.SELECTED)
		 		t4 = (String)combol.getSelectedItem();
			// Turning check1 on re-enables the dependent controls but enables the minutes field
			// only when its own flag is "1", as the constructor does; turning it off disables them
			// all without changing their flags, so batteryshutdownBO and upsshutdownBO are still
			// saved as they were.
			if(ie.getSource()==check1)
			{
				if(ie.getStateChange() == ItemEvent.SELECTED)
				{
						osshutdownBO="1";
						textf1.setEnabled(true);
						combol.setEnabled(true);
						check2.setEnabled(true);
						check3.setEnabled(true);
					 	if(upsshutdownBO.equals("1"))
			      				textf3.setEnabled(true);
				}
				else if(ie.getStateChange() == ItemEvent.DESELECTED)
				{
									osshutdownBO="0";
						textf1.setEnabled(false);
						check2.setEnabled(false);
						combol.setEnabled(false);
						check3.setEnabled(false);
						textf3.setEnabled(false);
				}
			}
			if(ie.getSource()==check2)
			{
				if(ie.getStateChange() == ItemEvent.SELECTED)
						batteryshutdownBO="1";
				else if(ie.getStateChange() == ItemEvent.DESELECTED)
						batteryshutdownBO="0";
			}

			if(ie.getSource()==check3)
			{
				if(ie.getStateChange() == ItemEvent.SELECTED)
				{
					upsshutdownBO="1";
					textf3.setEnabled(true);
				}
				else if(ie.getStateChange() == ItemEvent.DESELECTED)
				{
					upsshutdownBO="0";
					textf3.setEnabled(false);
				}
			}
	}

////////////////////////////////////////////////////////////////////////


	public void actionPerformed(ActionEvent e)
	{

		// OK fills blank fields with defaults, clears checkdigit on any invalid value, then either
		// saves and closes or shows an error and leaves the dialog open.
		if(e.getSource()==b1)
		{

			 	int checkdigit=1;
				String os_delay=textf1.getText();
				String ups_delay=textf3.getText();
				String err="";
				if(os_delay.equals(""))
				{
					// A blank OS delay becomes 120 seconds and a blank UPS delay 2 minutes,
					// written back into the fields so the user sees what is saved.
					textf1.setText("120");
					os_delay="120";
				}

				if(os_delay.indexOf(" ")!=-1)
					checkdigit=0;
				if(ups_delay.equals(""))
				{
					textf3.setText("2");
					ups_delay="2";
				}

				if(ups_delay.indexOf(" ")!=-1)
					checkdigit=0;
				
				// Only the exact text "0" is rejected here; "00" passes this test and the
				// character scans below.
				if(os_delay.equals("0"))
					checkdigit=0;
				else if(ups_delay.equals("0"))
						checkdigit=0;

				// Seconds may have at most five characters and minutes at most two, e.g. "123456"
				// or "100" is rejected.
				if(os_delay.length()>5)
					checkdigit=0;
				else if(ups_delay.length()>2)
					checkdigit=0;

				// The flags are joined in the order readfile splits them, e.g. "1", "0", "1" gives
				// "101".
				String bo=osshutdownBO+batteryshutdownBO+upsshutdownBO;
				String status=os_delay+" "+bo+" "+ups_delay;

				// Scanning status for ':' through '~' here and '!' through '/' below rejects every
				// printable ASCII character except digits and space, and the space checks above
				// cover the fields themselves; e.g. "12a" fails on 'a'.
				for(int a=0x3A; a<=0x7E; a++)
				{
					 if(status.indexOf((char)a) != -1)
						checkdigit=0;
				}


				for(int a=0x21; a<=0x2F; a++)
				{
					 if(status.indexOf((char)a) != -1)
						checkdigit=0;
				}

			 	// The line keeps the layout readfile parses, e.g. "file <token 1> Shutdown 120 101
			 	// 2", and no line terminator is added.
			 	String msg="file "+text[1]+" "+t4+" "+status;

				 if (checkdigit!=0)
				{
					// The file is first truncated by opening and closing it, then reopened in
					// append mode for the write; if truncation fails the write is still attempted,
					// and the dialog closes either way.
					try
					{
						String path14="JSystem"+separator+"LANCard.bak";
						 new FileOutputStream(path14).close();
					}
					catch(Exception ek)
					{
						System.err.println("Exception : Class SysConfiguration : actionPerformed() : e5 :"+ek);
					}
					try
					{
						 String path15="JSystem"+separator+"LANCard.bak";
						 FileOutputStream fos=new FileOutputStream(path15,true);
						 fos.write(msg.getBytes());
						 fos.close();
					}
					catch(Exception ek)
					{
						System.err.println("Exception : Class SysConfiguration : actionPerformed() : e6 :"+ek);
					}
					cancel(sysframeJF);
				}
				else
				{
					JFrame frame= new JFrame();
					int type = JOptionPane.ERROR_MESSAGE;
					// err is not assigned anywhere on this path, so the generic number-input
					// warning is the message shown.
					if(err.length()==0)
						err="Input Error : Only For Number Input";
					JOptionPane.showMessageDialog(frame, err, "Warning Message", type);
				}
		}
		else if (e.getSource()==b2)
		{
			cancel(sysframeJF);
		}

	}

/////////////////////////////////////////////////////////////////////////

 	public static void cancel(JFrame frameJF)
	{
		// Reached from OK after saving, from Cancel, Escape and the window's close button; the
		// flag is set before the frame is hidden and disposed.
		Display.configflag=true;
		frameJF.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frameJF.setVisible(false);
		frameJF.dispose();
		frameJF = null;
	}

}///public class SysConfiguration extends KeyAdapter implements ActionListener,ItemListener
