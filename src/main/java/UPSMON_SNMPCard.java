/*
 * Program entry that prepares the EXT working tree, optionally records a first SNMP card
 * configuration, then creates an EventRecord tagged "UPSMON_Start" and a MainFrame. makedirectory
 * creates the EXT/JLog, EXT/JSystem and EXT/JMail folders with their starting files, but only when
 * EXT/JLog is absent. Unless the first argument is "default", main then asks on the console for
 * the card address and two delays, repeating while the user answers Y, and writes one
 * configuration line to EXT/JSystem/LANCard.bak.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

///////////////////////////////////////////////////////////////////////	

public class UPSMON_SNMPCard
{
	/**
	 * Platform path separator used in every EXT path below.
	 */
	public static String   separator = System.getProperty("file.separator");
////////////////////////////////////////////////////////////////////////

	public static void main(String args[])
	{
		makedirectory();
		// 1 means prompt on the console and write LANCard.bak; 0, set by the "default" argument or
		// by any console failure, skips both and leaves LANCard.bak as it is.
		int use_default=1;
		String bo;
		String U_Card="";
		String U_OSDelay="200";
		String U_Delay="20";
		String U_UPSDelay="0";
		String U_Status="N";

	//------- Read the settings from the console ---------------------------
		if((args.length != 0) && (args[0].equals("default")))
		{
			use_default=0;
		}
		if(use_default==1)
			{
				try{
				BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
				while(true)
				{
				System.out.println();
				System.out.print("   * Please insert the SNMPCard IP address : ");
				// readLine returns null at end of input, so the length() call below then throws;
				// the catch sets use_default to 0 and nothing is written.
				U_Card=br.readLine();
				System.out.flush();

				// A blank address repeats the prompt, while blank delay answers fall back to 200
				// seconds and 2 minutes.
				if(U_Card.length()==0)
					continue;

					System.out.print("     1. Seconds of OS shutdown delay time    (default : 200 ) :");
					U_OSDelay=br.readLine();
					if(U_OSDelay.length()==0)U_OSDelay="200";
					System.out.flush();
					if(U_Delay.length()==0)U_Delay="20";
					System.out.print("     2. Minutes of UPS shutdown delay time   (default : 2) :");
					U_UPSDelay=br.readLine();
					if(U_UPSDelay.length()==0)U_UPSDelay="2";
					System.out.flush();
					System.out.print("     3. Would you like to reset these items  (N or y) :");
					U_Status=br.readLine();
					if(U_Status.length()==0)U_Status="N";
					System.out.flush();
					System.out.println();

			// Only Y or y asks every question again; any other answer, including the blank default
			// N, ends the loop.
			if(!U_Status.equals("Y")&&!U_Status.equals("y"))
			{
				br.close();
				break;
			}
				}
				}catch(Exception e){System.err.println("Exception : Class UPSMON_SNMPCard : main() : e1 :"+e);use_default=0;}
			}

		//---------------------------------------------
		if(use_default==1){
			// The line has the layout "file <address> Shutdown <OS delay> 111 <UPS delay>", e.g.
			// blank delay answers give "... Shutdown 200 111 2"; the fixed "111" turns all three
			// shutdown options on and the type is always Shutdown.
			bo="file "+U_Card+" Shutdown "+U_OSDelay+" 111 "+U_UPSDelay;
			int len = bo.length();
	 	 		if(len!=0)
				{
		    			try
					{
	    					byte[] bytes = bo.getBytes();
						String path="EXT"+separator+"JSystem"+separator+"LANCard.bak";
	    					// Opened without append, so any earlier configuration is replaced; no
	    					// line terminator is written.
	    					FileOutputStream file = new FileOutputStream(path);
	    					file.write(bytes, 0, len);
	    					file.close();

					}
					catch(Exception e1){System.err.println("Exception : Class UPSMON_SNMPCard : main() : e2 :"+e1);}
				}
			}

	
		System.out.println("UPSMON : UPSMON Start");
		// Runs on both paths, after any configuration has been written.
		new EventRecord("UPSMON_Start");
		new MainFrame();

	}///// public static void main(String args[])


////////////////////////////////////////////////////////////////////////
	public static void makedirectory()
	{
		// Only the existence of EXT/JLog is checked: when it is present nothing below runs, even
		// if other folders or files are missing.
		String path2="EXT"+separator+"JLog";
		File file = new File(path2);
		boolean exists = file.exists();
		if(!exists)
		{
			// mkdir creates only the last path element, so EXT must already exist; otherwise the
			// files below cannot be opened and the first failure is printed by the catch.
			file.mkdir();
			new File("EXT"+separator+"JSystem").mkdir();
			new File("EXT"+separator+"JMail").mkdir();

			
             			try
             			{
                   				String bo="";
				int len = bo.length();
                   				// Writing zero bytes through a non-appending stream creates each
                   				// file empty, or truncates one that already exists.
                   				byte bytes[] = bo.getBytes() ;

                    			// One empty log per month, named by the three-letter abbreviations
                    			// Jan to Dec.
                    			new FileOutputStream("EXT"+separator+"JLog"+separator+"Jan.log",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JLog"+separator+"Feb.log",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JLog"+separator+"Mar.log",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JLog"+separator+"Apr.log",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JLog"+separator+"May.log",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JLog"+separator+"Jun.log",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JLog"+separator+"Jul.log",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JLog"+separator+"Aug.log",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JLog"+separator+"Sep.log",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JLog"+separator+"Oct.log",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JLog"+separator+"Nov.log",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JLog"+separator+"Dec.log",false).write(bytes, 0, len);



                new FileOutputStream("EXT"+separator+"JSystem"+separator+"LANCard.bak",false).write(bytes, 0, len);
                     new FileOutputStream("EXT"+separator+"JSystem"+separator+"file.doc",false).write(bytes, 0, len);
		        String path5="EXT"+separator+"JSystem"+separator+"SendCmd.bak";
    				new FileOutputStream(path5,false).write(bytes, 0, len);

                    			// Fifteen empty JMail entries, numbered 0 to 14.
                    			new FileOutputStream("EXT"+separator+"JMail"+separator+"0.bak",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JMail"+separator+"1.bak",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JMail"+separator+"2.bak",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JMail"+separator+"3.bak",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JMail"+separator+"4.bak",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JMail"+separator+"5.bak",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JMail"+separator+"6.bak",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JMail"+separator+"7.bak",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JMail"+separator+"8.bak",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JMail"+separator+"9.bak",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JMail"+separator+"10.bak",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JMail"+separator+"11.bak",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JMail"+separator+"12.bak",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JMail"+separator+"13.bak",false).write(bytes, 0, len);
                     			new FileOutputStream("EXT"+separator+"JMail"+separator+"14.bak",false).write(bytes, 0, len);
              					String path8 = "EXT"+separator+"JSystem"+separator+"Community.bak";
				// Community.bak is the only file given content, the string "public".
				bo = "public";
				int len7 = bo.length();
			 	 FileOutputStream file8 = new FileOutputStream(path8);
				 file8.write(bo.getBytes(), 0, len7);
				file8.close();
			}
 					catch(Exception e){System.err.println("Exception : Class UPSMON_SNMPCard : makedirectory() : e1 : "+e);}
		}

	}
}////public class UPSMON_SNMPCard
