/*
 * Main window of the monitor. The constructor makes sure the JSystem directory and its files exist
 * and empties file.doc, countdownsec.bak and Message.bak. It then builds the Function menu, reads
 * the UPS type and adds two meter panels. Next it starts InputThread and MessageThread, shows the
 * window, and finally loads the LANCard.bak tokens into the static text array, whose second entry
 * is the address the Self Test item sends to.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class Display extends JFrame
{
  JMenuBar MBar;
  /**
   * Holds the whitespace-separated tokens of LANCard.bak by position; index 1 is used as the
   * target address.
   */
  public static String[] text = new String[10];
  static String separator=System.getProperty("file.separator");
  /**
   * Each flag lets its menu item open its window only while true; it is cleared after opening, so
   * further clicks do nothing until something sets it back to true.
   */
  static boolean configflag=true;
  static boolean logflag=true;
  static boolean selftestflag=true;
  static boolean mailflag=true;
  public static String upsType="";

  public static void main(String[] args)
  {
	separator = System.getProperty("file.separator");
	new Display();
  }

  public Display()
  {
	super("UPSMON SNMPCard 1.0");
	// The directory must exist before the files below are opened, or cleanfile cannot create them.
	makedirectory();
	File file  = new File("JSystem"+separator+"file.doc");
	cleanfile(file);
	file =  new File("JSystem"+separator+"countdownsec.bak");
	cleanfile(file);
	file =  new File("JSystem"+separator+"Message.bak");
	cleanfile(file);
    setSize(647,459);
    Container c = getContentPane();
    c.setLayout(new BorderLayout());
    buildMenu(); 
	detectUPStype();
    MeterCenter MAPanel = new MeterCenter();
    MeterEast MEPanel = new MeterEast();
    c.add(MAPanel,BorderLayout.CENTER);
    c.add(MEPanel,BorderLayout.EAST);
	InputThread IKApp = new InputThread();
	IKApp.start();
	MessageThread MKApp = new MessageThread();
	MKApp.start();
    addWindowListener( new WindowAdapter() 
    {
      public void windowClosing(WindowEvent ev) { System.exit(0); }
    });
    setVisible(true);
	setResizable(false);
	// Runs after the window is shown, so text is filled only after the frame and threads are
	// already up.
	readfile();
  }

  public static void readfile(){

	try{


		BufferedReader buf = null;

		String s = "JSystem"+separator+"LANCard.bak";
		buf = new BufferedReader(new InputStreamReader(new FileInputStream(s)));

		String s1 = "";
	
		// The index restarts at 0 for every line, so a later line overwrites earlier tokens; a
		// line with more than ten tokens overflows the array, and the handler stops the read.
		while((s1 = buf.readLine()) != null){
	
		StringTokenizer st1 = new StringTokenizer(s1);
		
		int iw = 0;

			while(st1.hasMoreTokens()){
			
				s1 = st1.nextToken();
				text[iw] = s1;
				iw++;
			}
		
		}
		buf.close();	
		
	}

	catch(Exception e){
		System.err.println("Exception : Class Dispaly : readfile : e1 : "+e);
	}
	
  }

  public static void makedirectory(){
	
		File fj = new File("JSystem");
		String s = "";
		FileOutputStream fout = null;

		// Only a missing directory triggers this, so existing files are never overwritten here;
		// each new file is written with zero bytes.
		if(fj.exists() == false){
		
			fj.mkdir();

			s = "JSystem"+separator+"LANCard.bak";
			String s2 = "JSystem"+separator+"file.doc";
			String s1 = "JSystem"+separator+"Message.bak";

			try{

				String s3 = "";
				int i1 = s3.length();
				byte b[] = (s3.getBytes());

				fout = new FileOutputStream(s,false);

				fout.write(b,0,i1);
				fout.close();
				fout = new FileOutputStream(s2,false);

				fout.write(b,0,i1);
				fout.close();
				fout = new FileOutputStream(s1,false);

				fout.write(b,0,i1);
				fout.flush();
				fout.close();
			}
			catch(Exception e3){
				System.err.println("Exception : Class UPSMON_LANCard : makedirectory() : e3 :"+e3);
			}
		}
	
  }


	public static void cleanfile(File ff){

		try{

			// Opening the stream without append truncates the file to zero length, or creates it
			// empty if it is absent.
			FileOutputStream fout3 = new FileOutputStream(ff);
			fout3.close();
	
		}
		catch(Exception e){
		
			System.err.println("Exception : Class Display : cleanfile() : e : "+e);
		}

	}

  protected void buildMenu()
  {
	MBar = new JMenuBar();
	MBar.setOpaque(true);
	JMenu fileMenu1 = buildFileMenu1();
	MBar.add(fileMenu1);
	setJMenuBar(MBar);
  }

  public JMenu buildFileMenu1()
  {
	JMenu fileMenu = new JMenu("Function");
	fileMenu.setMnemonic('F');

	JMenuItem item = new JMenuItem("Configuration");
	item.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(configflag==true){
				new SysConfiguration();
				configflag=false;
			}
		}
	});
	JMenuItem item1 = new JMenuItem("Log");
	item1.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(logflag==true){
				new UPSEvent();
				logflag=false;
			}
		}
	});
		
	JMenuItem item2 = new JMenuItem("E-Mail");
	item2.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			if(mailflag==true){
				new SMTPMail();
				mailflag=false;
			}
		}
	});

	JMenuItem item3 = new JMenuItem("Self Test");
	item3.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {

			 try{

				byte[] sendb = new byte[55];
				sendb[0] = 0x30; 
				sendb[1] = 0x35;
				sendb[2] = 0x02;
				sendb[3] = 0x01;
				sendb[4] = 0x00;
				sendb[5] = 0x04;
				sendb[6] = 0x06;
				sendb[7] = 0x70;
				sendb[8] = 0x75;
				sendb[9] = 0x62;
				sendb[10] = 0x6C;
				sendb[11] = 0x69;
				sendb[12] = 0x63;
				sendb[13] = (byte)0xA3;
				sendb[14] = 0x28; 
				sendb[15] = 0x02;
				sendb[16] = 0x04;
				sendb[17] = 0x4D;
				sendb[18] = (byte)0xDC;
				sendb[19] = (byte)0x1B;
				sendb[20] = 0x07;
				sendb[21] = 0x02;
				sendb[22] = 0x01;
				sendb[23] = 0x00;
				sendb[24] = 0x02;
				sendb[25] = 0x01;
				sendb[26] = 0x00;
				sendb[27] = 0x30;
				sendb[28] = 0x1A;
				sendb[29] = 0x30;
				sendb[30] = 0x18;
				sendb[31] = 0x06;
				sendb[32] = 0x0A;
				sendb[33] = 0x2B;
				sendb[34] = 0x06;
				sendb[35] = 0x01;
				sendb[36] = 0x02;
				sendb[37] = 0x01;
				sendb[38] = 0x21;
				sendb[39] = 0x01;
				sendb[40] = 0x07;
				sendb[41] = 0x01;
				sendb[42] = 0x00;
				sendb[43] = 0x06;
				sendb[44] = 0x0A;
				sendb[45] = 0x2B;
				sendb[46] = 0x06;
				sendb[47] = 0x01;
				sendb[48] = 0x02;
				sendb[49] = 0x01;
				sendb[50] = 0x21;
				sendb[51] = 0x01;
				sendb[52] = 0x07;
				sendb[53] = 0x07;
				sendb[54] = 0x00;
				
				DatagramPacket dpSend = null;
				DatagramSocket dsSocket = null;

				dsSocket = new DatagramSocket();

				// The address comes from readfile; the 55-byte datagram itself is fixed and sent
				// once to port 161 of that host.
				InetAddress iaHost = InetAddress.getByName(text[1]);
				dpSend = new DatagramPacket(sendb, sendb.length, iaHost, 161);		


				dsSocket.send(dpSend);
				dsSocket.close();

			}
					
			catch(Exception e6){

				System.err.println("Exception : Class Display : run() : e6 : "+e6);
			}		
		}
	});
	

	JMenuItem item5 = new JMenuItem("Exit");
	item5.addActionListener( new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			System.exit(0);
		}
	});

	fileMenu.add(item);
	fileMenu.add(item1);
	fileMenu.add(item2);
	fileMenu.add(item3);
	fileMenu.addSeparator();
	fileMenu.add(item5);
	return fileMenu;
  }

	public void detectUPStype(){
		
		String result="";
		BufferedReader in=null;
		File fr=new File("JSystem"+System.getProperty("file.separator")+"upstype.bak");
		
		if(fr.exists()==true){
			try{
				in=new BufferedReader(new InputStreamReader(new FileInputStream(fr)));
				
				// Each line replaces upsType, so the last line of upstype.bak wins; if the file is
				// missing, upsType stays empty.
				while((result=in.readLine())!=null){
					upsType=result;
				}
				in.close();
			}
			catch(Exception e){
				System.err.println("Exception : Class Display : Display() : e : "+e);
			}
		}
	}
}
