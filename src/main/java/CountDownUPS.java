/*
 * Runs the shutdown countdown after a power failure. The constructor calls getTime, which loads
 * the delays, mode and flags from files under EXT into static fields. The thread's run then counts
 * osdowntime down once a second while ReceivePacketAPP.powerfailBO stays true, and publishes the
 * remaining seconds to countdownsec.bak. On low battery it cuts the count to five seconds. At zero
 * it runs an optional user command, can send datagrams carrying the UPS off delay to addressIP,
 * and then calls closeOS to launch the OS shutdown program.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.StringTokenizer;


public class CountDownUPS extends Thread {

	/**
	 * osdowntime is the OS countdown in seconds and is lowered in place each second; upsdowntime
	 * is the UPS delay in minutes, scaled to seconds only while the datagrams are built.
	 */
	public static int osdowntime,upsdowntime;
	public static byte upsdowntimebyte;
	public static int exetime=0,ith;
	public static String shutdownfile = "";
	public static boolean onceHibernate= false;
	public static int spare1,spare2;
	boolean turnoffupsBO = true;
	boolean shutdownOS = true;
	boolean lowbattery = false;
	/**
	 * Each flag counts as enabled only when it equals "1"; they start at "0" and are filled from
	 * the fourth token of LANCard.bak.
	 */
	static String osshutdownBO="0",batteryshutdownBO="0",upsshutdownBO="0",addressIP;
	EventRecord ERapp = null;
	
	/**
	 * This only builds the object, which loads and prints the settings; nothing here starts the
	 * countdown thread.
	 */
	public static void main(String[] args){
		
		new CountDownUPS(10);
		
	}
	/**
	 * Settings are loaded here, so they are in place before run is started on this instance.
	 */
	public CountDownUPS(int i){
		
		ith = 0;
		getTime();
		
	}
	public void getTime(){
		
		try{

				BufferedReader buf;
				String s = "EXT"+System.getProperty("file.separator")+"DownOS"+System.getProperty("file.separator")+"ExeTime.bak";
				File f1 = new File(s);

				if(f1.exists()){

					buf = new BufferedReader(new InputStreamReader(new FileInputStream(s)));

					String text1;
			
					// Each line overwrites exetime, so the last line of ExeTime.bak wins; a
					// missing file leaves the earlier value, 0 at first.
					while((text1 = buf.readLine()) != null){
			
						exetime = Integer.parseInt(text1);			
					}		
					buf.close();
		
				}


				buf = null;
				
				s = "EXT"+(System.getProperty("file.separator"))+"JSystem"+(System.getProperty("file.separator"))+"LANCard.bak";
				
				buf = new BufferedReader(new InputStreamReader(new FileInputStream(s)));
				
				String text1 = "";
				// Each nonblank line is parsed the same way from token position 0, so a later line
				// overwrites values from an earlier one.
				while((text1 = buf.readLine()) != null){
					
					int iw=0;
					if(text1.length()==0){
					
						continue;
					}
					StringTokenizer st1 = new StringTokenizer(text1);			
				
					while(st1.hasMoreTokens()){
				
						String s2 = st1.nextToken();
						
					
						if(iw == 1){
							addressIP = s2;
						}
						else if(iw == 2){	
							shutdownfile=s2;
						}
						else if(iw == 3){
						
							osdowntime = Integer.parseInt(s2);
						}
						else if(iw == 4){
						
							// This token needs at least three characters, or substring throws and
							// the remaining lines are skipped; a flag not read keeps its earlier
							// value, "0" at first.
							osshutdownBO = s2.substring(0,1);
							batteryshutdownBO = s2.substring(1,2);
							upsshutdownBO = s2.substring(2,3);
						}
						else if(iw == 5){
						
							upsdowntime = Integer.parseInt(s2);
						}

						iw++;
					}
				

					System.out.println("UPSMON : "+osdowntime+" secs OS shutdown delay");
		
					if(upsshutdownBO.equals("1")){
						System.out.println("UPSMON : "+upsdowntime+" mins UPS shutdown delay");
					}
				}
				buf.close();
				
				
				
			}

			catch(Exception e){
				
				System.err.println("Exception : Class CountDownUPS : getTime() : e : "+e);
				
			}
	}

	public void run(){

		boolean	fail;

			do{
				// The power state is sampled before each one-second step, so if power returns the
				// loop still finishes that step and then exits.
				fail = ReceivePacketAPP.powerfailBO;

				try{
					sleep(1000);
				}
				catch(Exception e){
					System.err.println("Exception : Class CountDownUPS : run() : e1 : "+e);
				}

				// Progress is printed at multiples of 100 and at 60, 30, 20, 15, 10 and 5 seconds;
				// the value printed is the one before this step's decrement.
				if(osdowntime%100==0){

					System.out.println("UPSMON : count down "+osdowntime+" seconds");
				}
				else if(osdowntime==60){

					System.out.println("UPSMON : count down "+osdowntime+" seconds");
				}
				else if(osdowntime==30){

					System.out.println("UPSMON : count down "+osdowntime+" seconds");
				}
				else if(osdowntime==20){

					System.out.println("UPSMON : count down "+osdowntime+" seconds");
				}
				else if(osdowntime==15){

					System.out.println("UPSMON : count down "+osdowntime+" seconds");
				}
				else if(osdowntime==10){

					System.out.println("UPSMON : count down "+osdowntime+" seconds");
				}
				else if(osdowntime==5){

					System.out.println("UPSMON : count down "+osdowntime+" seconds");
				}
				
				osdowntime = osdowntime - 1;
				

				FileOutputStream f2 = null;
			
				// The file holds the remaining seconds as decimal text and is overwritten every
				// second, for example "119" after the first step from 120.
				if(osshutdownBO.equals("1")){				
					try{

						 byte[] b1 = String.valueOf(osdowntime).getBytes();
						 int length1 = b1.length;

						String s1 = "EXT"+(System.getProperty("file.separator"))+"JSystem"+(System.getProperty("file.separator"))+"countdownsec.bak";
			
						f2 = new FileOutputStream(s1,false);

						f2.write(b1,0,length1);
						f2.close();

					}
					catch(Exception e){
						System.err.println("Exception : Class CountDownUPS : run() : e : "+e);
					}
			 	}

				if(batteryshutdownBO.equals("1")){
			
			
					// lowbattery is set on the first low-battery reading, so the count is forced
					// to 5 only once instead of being reset every second.
					if(ReceivePacketAPP.lowbatteryINT==1 && lowbattery==false){

						osdowntime = 5;
						lowbattery = true;
						System.out.println("UPSMON : UPS Battery Low");
						ERapp = new EventRecord("UPS_Battery_Low");
				    }
				}

		
				// Uses <= rather than == so that a count that starts at zero or below still ends
				// the countdown.
				if(osdowntime<=0){


					try{
					
						String s = "EXT"+System.getProperty("file.separator")+"JSystem"+System.getProperty("file.separator")+"Exe.bak";
					
						File f1 = new File(s);
						if(f1.exists()){
							Runtime.getRuntime().exec(s);

							System.out.println("UPSMON : Execute User command");

							// exetime is given in seconds; values up to 10 become a 10 second
							// wait, and, for example, 30 becomes 30000 ms, giving the user command
							// time to run before the shutdown goes on.
							if(exetime<=10){

								exetime=10000;
							}
							else{
								exetime = exetime * 1000;
							}

							sleep(exetime);	
						}
					}
					catch(Exception ee){
						System.err.println("Exception :Class CountDownUPS : run() : ee : "+ee);
					}
				
					try{
						
						if(upsshutdownBO.equals("1")){
							
							byte[] sendb = new byte[46];
							DatagramSocket dsSocket = null;
							// The UPS delay is turned from minutes into seconds for the datagram
							// and turned back at the division below, so closeOS later logs
							// minutes.
							upsdowntime = upsdowntime * 60;
							try{
								dsSocket = new DatagramSocket();

								sendb[0] = 0x30; 
								sendb[1] = 0x2C;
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
								sendb[14] = 0x1F; 
								sendb[15] = 0x02;
								sendb[16] = 0x04;
								sendb[17] = 0x65;
								sendb[18] = (byte)0xB9;
								sendb[19] = (byte)0xF9;
								sendb[20] = (byte)0x9D;
								sendb[21] = 0x02;
								sendb[22] = 0x01;
								sendb[23] = 0x00;
								sendb[24] = 0x02;
								sendb[25] = 0x01;
								sendb[26] = 0x00;
								sendb[27] = 0x30;
								sendb[28] = 0x11;
								sendb[29] = 0x30;
								sendb[30] = 0x0F;
								sendb[31] = 0x06;
								sendb[32] = 0x0A;
								sendb[33] = 0x2B;
								sendb[34] = 0x06;
								sendb[35] = 0x01;
								sendb[36] = 0x02;
								sendb[37] = 0x01;
								sendb[38] = 0x21;
								sendb[39] = 0x01;
								sendb[40] = 0x08;
								sendb[41] = 0x03;
								sendb[42] = 0x00;
								sendb[43] = 0x02;
								sendb[44] = 0x01;
								sendb[45] = (byte)0xFF;

									
								InetAddress iaHost = InetAddress.getByName(addressIP);  
								DatagramPacket dpSend = new DatagramPacket(sendb, sendb.length, iaHost, 161);		

								// The fixed datagram goes out first, and the one carrying the
								// delay follows on the same socket.
								dsSocket.send(dpSend);

		
								// The delay in seconds is split into two bytes: 5 minutes gives
								// 300, so high is 1 and low is 44.
								int high = upsdowntime/256;
								int low = upsdowntime%256;
								int hh = 0;
								int ll = 0;
		
								// Subtracting 256 and the plain byte cast leave the same low eight
								// bits, so the bytes written into the datagram match high and low
								// either way.
								if(high>128){
			
									hh = high - 256;
								}
								else{
			
									hh = (byte)high;
								}
		

								if(low>128){
			
									ll = low - 256;
								}
								else{
			
									ll = (byte)low;
								}
		
		
								// Delays above 128 seconds take the 47-byte form with two value
								// bytes (300 ends in 0x01, 0x2C); smaller ones take the 46-byte
								// form with the single byte ll, so 2 minutes (120) ends in 0x78.
								if(upsdowntime>128){
		
		
									byte[] sendbb = new byte[47]; 
									sendbb[0] = 0x30; 
									sendbb[1] = 0x2D;
									sendbb[2] = 0x02;
									sendbb[3] = 0x01;
									sendbb[4] = 0x00;
									sendbb[5] = 0x04;
									sendbb[6] = 0x06;
									sendbb[7] = 0x70;
									sendbb[8] = 0x75;
									sendbb[9] = 0x62;
									sendbb[10] = 0x6C;
									sendbb[11] = 0x69;
									sendbb[12] = 0x63;
									sendbb[13] = (byte)0xA3;
									sendbb[14] = 0x20; 
									sendbb[15] = 0x02;
									sendbb[16] = 0x04;
									sendbb[17] = 0x65;
									sendbb[18] = (byte)0xB9;
									sendbb[19] = (byte)0xF9;
									sendbb[20] = (byte)0xA7; 
									sendbb[21] = 0x02;
									sendbb[22] = 0x01;
									sendbb[23] = 0x00;
									sendbb[24] = 0x02;
									sendbb[25] = 0x01;
									sendbb[26] = 0x00;
									sendbb[27] = 0x30;
									sendbb[28] = 0x12;
									sendbb[29] = 0x30;
									sendbb[30] = 0x10;
									sendbb[31] = 0x06;
									sendbb[32] = 0x0A;
									sendbb[33] = 0x2B;
									sendbb[34] = 0x06;
									sendbb[35] = 0x01;
									sendbb[36] = 0x02;
									sendbb[37] = 0x01;
									sendbb[38] = 0x21;
									sendbb[39] = 0x01;
									sendbb[40] = 0x08;
									sendbb[41] = 0x02;
									sendbb[42] = 0x00;
									sendbb[43] = 0x02;
									sendbb[44] = 0x02;
									sendbb[45] = (byte)hh;
									sendbb[46] = (byte)ll;

									DatagramPacket dpSendd = new DatagramPacket(sendbb,sendbb.length, iaHost, 161);	
									dsSocket.send(dpSendd);	
			
								}
								else{
		
									byte[] sendbb = new byte[46];
	
						
									sendbb[0] = 0x30; 
									sendbb[1] = 0x2C;
									sendbb[2] = 0x02;
									sendbb[3] = 0x01;
									sendbb[4] = 0x00;
									sendbb[5] = 0x04;
									sendbb[6] = 0x06;
									sendbb[7] = 0x70;
									sendbb[8] = 0x75;
									sendbb[9] = 0x62;
									sendbb[10] = 0x6C;
									sendbb[11] = 0x69;
									sendbb[12] = 0x63;
									sendbb[13] = (byte)0xA3;
									sendbb[14] = 0x1F; 
									sendbb[15] = 0x02;
									sendbb[16] = 0x04;
									sendbb[17] = 0x65;
									sendbb[18] = (byte)0xB9;
									sendbb[19] = (byte)0xF9;
									sendbb[20] = (byte)0x9F; 
									sendbb[21] = 0x02;
									sendbb[22] = 0x01;
									sendbb[23] = 0x00;
									sendbb[24] = 0x02;
									sendbb[25] = 0x01;
									sendbb[26] = 0x00;
									sendbb[27] = 0x30;
									sendbb[28] = 0x11;
									sendbb[29] = 0x30;
									sendbb[30] = 0x0F;
									sendbb[31] = 0x06;
									sendbb[32] = 0x0A;
									sendbb[33] = 0x2B;
									sendbb[34] = 0x06;
									sendbb[35] = 0x01;
									sendbb[36] = 0x02;
									sendbb[37] = 0x01;
									sendbb[38] = 0x21;
									sendbb[39] = 0x01;
									sendbb[40] = 0x08;
									sendbb[41] = 0x02;
									sendbb[42] = 0x00;
									sendbb[43] = 0x02;
									sendbb[44] = 0x01;
									sendbb[45] = (byte)ll;
														
									DatagramPacket dpSendd = new DatagramPacket(sendbb,sendbb.length, iaHost, 161);	
									dsSocket.send(dpSendd);	
								
								}
							}
							catch(Exception e){
								System.err.println("Exception CountDownUPS : run : ee : "+e);
							}
							// Exceptions from the send are caught above, so the socket is closed
							// and upsdowntime is restored even when sending fails.
							if(dsSocket!=null) dsSocket.close();

							upsdowntime = upsdowntime / 60;
						
							// Waits three seconds after sending, before the OS shutdown starts.
							sleep(3000);
						}
					}
					catch(Exception e2){
						System.err.println("Exception : Class CountDownUPS : run() : e4 : "+e2);
					}

					try{

						if(shutdownOS==true){
						
							closeOS();
						}
					
						sleep(3000);
				
					}
	
					catch(Exception e2){

						System.err.println("Exception : Class CountDownUPS : run() : e3 :"+e2);
					}

					try{
						// Clearing fail ends the loop once the shutdown has been attempted, even
						// if power is still off.
						fail = false;	
					}
					catch(Exception e3){
						System.err.println("Exception : Class CountDownUPS : run() : e5 :"+e3);
					}

				
				}

			} while(fail==true);

	
			// Runs whether the countdown finished or power came back, so countdownsec.bak always
			// ends holding 0.
			try{
			
				String filepath = "EXT"+(System.getProperty("file.separator"))+"JSystem"+(System.getProperty("file.separator"))+"countdownsec.bak";
				
				String b4 = String.valueOf(0);
				
				FileWriter	output = new FileWriter(filepath, false);
				output.write(b4);
				output.flush();
				output.close();

			}

			catch(Exception e){
				
				System.err.println("Exception : Class CountDownUPS : run() : e6 : "+e);
			}
	}

	/**
	 * Logs the start event for the mode read from LANCard.bak ("Shutdown" or "Hibernate"), logs a
	 * UPS_OFF event with the delay in minutes when the UPS flag is on, then waits two seconds and
	 * launches EXT/DownOS/OFF.EXE. For any other mode the command stays empty, Runtime.exec
	 * rejects it with an exception, and the handler below only prints it.
	 */
	public void closeOS(){

		try{
			
			String file = "";

			if(shutdownfile.equals("Shutdown")){
				ERapp = new EventRecord("OS_Start_Shutdown");
				if(upsshutdownBO.equals("1")){
					ERapp = new EventRecord("UPS_OFF", upsdowntime);
				}
				file =  "EXT"+System.getProperty("file.separator")+"DownOS"+System.getProperty("file.separator")+"OFF.EXE";
					
				System.out.println("UPSMON : Windows shutdown !!");

			}
			else if(shutdownfile.equals("Hibernate")){
				ERapp = new EventRecord("OS_Start_Hibernate");
				if(upsshutdownBO.equals("1")){
					ERapp = new EventRecord("UPS_OFF", upsdowntime);
				}
				file = "EXT"+System.getProperty("file.separator")+"DownOS"+System.getProperty("file.separator")+"OFF.EXE";
				System.out.println("UPSMON : Windows Hibernate !!");
				onceHibernate=true;
			
			}		

			sleep(2000);
			Runtime.getRuntime().exec(file);

		}
		catch(Exception e){

			System.err.println("Exception : Class CountDownUPS : closeOS() : e : "+e);
		}

	}
}
