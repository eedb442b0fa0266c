/*
 * Records UPS monitor events: each new instance timestamps its event, appends it to a per-month
 * log, may mail a notice, and leaves the event name as the latest message. The constructor calls
 * filtertime, which computes the time and calls writefile; writefile logs, calls tellevent, then
 * rewrites Message.bak. tellevent picks a per-event body file through retrievedata and hands it to
 * sendMail. Mail settings, the body contentST and the timestamp timeST are static, so every
 * instance shares them and they carry over between events. File and mail errors are printed and
 * swallowed.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class EventRecord
{
 String event1=""; 
 String time1="";
 String month="";
 /**
  * Holds the whitespace tokens of the Date string; Date.toString gives six fields, so six slots
  * fit.
  */
 String temptime[]={"0","0","0","0","0","0"};
 /**
  * Minutes added to the clock for UPS_OFF events. It is static and set only by the two-argument
  * constructor, so it also applies to later one-argument instances, and it is 0 until then.
  */
 static int upsdowntime;
 static String hostST=null;
 static String fromST=null;
 static String subject=null;
 /**
  * Mail body for the current event; the string "NULL" means no mail should go out, and tellevent
  * resets it to that after each send.
  */
 static String contentST="";                             
 static String timeST="";
 static String authName="",password="";
	//constructor
   public EventRecord(String event)
   {
   	this.event1=event;
   	filtertime();
   }
   
   public EventRecord(String event1,int upsdowntime)
   {
   	EventRecord.upsdowntime=upsdowntime;
   	this.event1=event1;
   	filtertime();
   }
   
   /**
    * Takes the current time, shifted forward by upsdowntime minutes for UPS_OFF, then derives the
    * month name and an underscore-joined timestamp and writes the record. Calendar is lenient by
    * default, so an overflowing minute rolls into the next hour: at 10:55 with upsdowntime 15, j
    * is 70 and the result is 11:10. Seconds are kept, because set with five fields leaves them
    * unchanged.
    */
   public void filtertime()
     {
     	int i=0;
     	int j=0;
     	StringTokenizer st=null;
     	Calendar cal=Calendar.getInstance(); 	
     	
     	Date cal_time=null;
     	if(event1.equals("UPS_OFF"))
     	{
     		j=cal.get(Calendar.MINUTE)+upsdowntime;
     		cal.set(cal.get(Calendar.YEAR),cal.get(Calendar.MONTH),cal.get(Calendar.DAY_OF_MONTH),cal.get(Calendar.HOUR_OF_DAY),j);
     		cal_time=cal.getTime();
     		
     	}
     	else     	
     		cal_time=cal.getTime();
     	    // timeST keeps the space-separated form; sendMail appends it to the mail subject.
     	    timeST=String.valueOf(cal_time);	
	
        st=new StringTokenizer(String.valueOf(cal_time));
        
        while(st.hasMoreTokens())
        {
        	temptime[i]=st.nextToken();
        	i++;
        }
        
        // Index 1 of the Date string is the three-letter month, e.g. "Mar", which names the log
        // file Mar.log.
        month=temptime[1];
        
   	    time1=String.valueOf(cal_time);
   	    // Spaces become underscores so the timestamp is a single space-free field after the tab in
   	    // the log line.
   	    time1=time1.replace(' ', '_'); 
       	writefile();
     }
     
   public void writefile()
   {         
   	 String filename_temp=month+".log";
   	 String write="";
   	 
   	 try
   	 {   //write down the event time to the file
   	    FileWriter fw=null;
   	    filename_temp="EXT"+UPSMON_SNMPCard.separator+"JLog"+UPSMON_SNMPCard.separator+filename_temp;
   	    write=event1+"\t"+time1+"\n";
   	    fw = new FileWriter(filename_temp,true);
		fw.write(write);                                          
		fw.flush();
		fw.close();
		fw=null;
		// retrievedata and sendMail catch their own exceptions, so a mail failure does not stop
		// the Message.bak write that follows.
		tellevent();
		filename_temp="EXT"+UPSMON_SNMPCard.separator+"JSystem"+UPSMON_SNMPCard.separator+"Message.bak";
		// append is false, so Message.bak holds only the most recent event name, with no newline.
		fw = new FileWriter(filename_temp,false);
		fw.write(event1);                                          
		fw.flush();
		fw.close();
		fw=null;      	
   	 }
     catch(Exception e)
     {
     	System.err.println("Exception : Class EventRecord : writefile() : e3 :"+e);
     }
     
   }
   
   /**
    * Maps each known event name to a numbered body file in EXT/JMail, from UPSMON_Start with 1.bak
    * to UPS_Failed with 14.bak. A mail with the matching subject prefix is sent only when that
    * file gives a non-empty first line. Any other event name sends nothing.
    */
   public void tellevent()
   {
   	if(event1.equals("UPSMON_Start"))
	{
		retrievedata("1.bak");
		if(!contentST.equals("NULL"))
		{
			sendMail("UPSMON : Program Start at ");
			contentST="NULL";
		}
	}
	else if(event1.equals("Start_Monitor"))
	{
		retrievedata("2.bak");
		if(!contentST.equals("NULL"))
		{
			sendMail("UPSMON : Get SNMPCard Connection at ");
			contentST="NULL";
		}
	}
	else if(event1.equals("Disconnection"))
	{
		retrievedata("3.bak");
		if(!contentST.equals("NULL"))
		{
			sendMail("UPSMON : Lost SNMPCard Connection at ");
			contentST="NULL";
		}
	}
 	else if(event1.equals("UPS_Battery_Test"))
	{
		retrievedata("4.bak");
		if(!contentST.equals("NULL"))
		{
			sendMail("UPSMON : UPS Battery Test at ");
			contentST="NULL";
		}
	}
	else if(event1.equals("Power_Failure"))
	{
		retrievedata("5.bak");
		if(!contentST.equals("NULL"))
		{
			sendMail("UPSMON : Power Failure at ");
			contentST="NULL";
		}
	}
	else if(event1.equals("Power_Restore"))
	{
		retrievedata("6.bak");
		if(!contentST.equals("NULL"))
		{
			sendMail("UPSMON : Power Restore at ");
			contentST="NULL";
		}
	}
	else if(event1.equals("OS_Start_Shutdown"))
	{
		retrievedata("7.bak");
		if(!contentST.equals("NULL"))
		{
		 	sendMail("UPSMON : OS Start Shutdown at ");
		 	contentST="NULL";
		}
	}
	else if(event1.equals("UPS_OFF"))
	{
		retrievedata("8.bak");
		if(!contentST.equals("NULL"))
		{
			sendMail("UPSMON : UPS-OFF at ");
			contentST="NULL";
		}
	}
	else if(event1.equals("UPS_ON"))
	{
		retrievedata("9.bak");
		if(!contentST.equals("NULL"))
		{
			sendMail("UPSMON : UPS-ON at ");
			contentST="NULL";
		}
	}
	else if(event1.equals("Normal"))
	{
		retrievedata("10.bak");
		if(!contentST.equals("NULL"))
		{
			sendMail("UPSMON : UPS-Normal at ");
			contentST="NULL";
		}
	}
	else if(event1.equals("Bypass"))
	{
		retrievedata("11.bak");
		if(!contentST.equals("NULL"))
		{
			sendMail("UPSMON : UPS-Bypass at ");
			contentST="NULL";
		}
	}
	else if(event1.equals("Buck"))
	{
		retrievedata("12.bak");
		if(!contentST.equals("NULL"))
		{
			sendMail("UPSMON : UPS-Buck at ");
			contentST="NULL";
		}
	}
	else if(event1.equals("Boost"))
	{
		retrievedata("13.bak");
		if(!contentST.equals("NULL"))
		{
			sendMail("UPSMON : UPS-Boost at ");
			contentST="NULL";
		}
	}
	else if(event1.equals("UPS_Failed"))
	{
		retrievedata("14.bak");
		if(!contentST.equals("NULL"))
		{
			sendMail("UPSMON : UPS-Failed at ");
			contentST="NULL";
		}
	}
   }
   
   /**
    * Sets contentST to the first line of the named JMail file, or to "NULL" when the file is
    * missing or empty or its first line is blank; later lines are ignored. If reading throws,
    * contentST keeps its previous value.
    */
   public static void retrievedata(String jmail_choice)
   {
   	   	FileInputStream fis=null;
	    BufferedReader br=null;   	
	    String temp=null;
	   	try
	   	{
	   		jmail_choice="EXT"+UPSMON_SNMPCard.separator+"JMail"+UPSMON_SNMPCard.separator+jmail_choice;
	   		File file=new File(jmail_choice);
	   		if(file.exists())
	   		{
		  		fis=new FileInputStream(jmail_choice);
		  		br=new BufferedReader(new InputStreamReader(fis));
		  		temp=null;
		  	  	if((temp=br.readLine())!=null)
	   			{
	   				if(temp.length()==0)
	   				{
	   					temp="";
	   					contentST="NULL";
	   				}	
		  			else contentST=temp ;		 	
	  			}
	  			else contentST="NULL";
	  			  			
	  			br.close();
	   		}
	   		else contentST="NULL";
	   	}
	   	catch(Exception e1)
	   	{
	   		System.err.println("Exception : Class EventRecord : retrivedata() : e1 : "+e1);
	   	}
	 }
   
   /**
    * Reads mail settings from 0.bak, then sends a plain-text message whose body is contentST and
    * whose subject is the given prefix plus timeST. The second try runs even when reading the
    * settings fails, using the static host and sender values already held, which are null before
    * any successful read.
    */
   public static void sendMail(String message)
   {   	
   		
   		String toST="";
	 	FileInputStream fis=null;
   		BufferedReader br=null;
   		
   		String temp=null;
   		String filename="";
   		int lineho=0;
   		int authentication=0;
   		try
		   	{
		    	filename="EXT"+UPSMON_SNMPCard.separator+"JMail"+UPSMON_SNMPCard.separator+"0.bak";   	
	  		File file=new File(filename);
	  		if(file.exists())
	  		{ 	
	  		fis=new FileInputStream(filename);
	  		br=new BufferedReader(new InputStreamReader(fis));
	  		lineho=0;
	  		temp=null;
	  		// Blank lines are skipped without advancing lineho, so the non-empty lines are taken
	  		// in order as host, sender, recipients, user name and password; further lines are
	  		// ignored.
	  		while((temp=br.readLine())!=null)
	   		{
	   			if(temp.length()==0)
	   			{
	   				temp="";
	   				continue;
	   			}
	   			
	   			if(lineho==0)
	  			{
	  				hostST="";
	  				hostST=temp; 				
	  			}
	  			else if(lineho==1)
	  			{
	  				fromST="";
	  				fromST=temp; 			
	  			}  
	  			else if(lineho==2)
	  			{
	  				// Recipients may be separated by semicolons; they are turned into commas for
	  				// InternetAddress.parse.
	  				toST=temp.replace(';',',');
	  			}
	  			else if(lineho==3)
	  			{
	  				authName=temp;
	  			}	
	  			else if(lineho==4)
	  			{
	  				password=temp;
	  				// Authentication is turned on only when a fifth non-empty line exists; with
	  				// four lines, authName is read but not used.
	  				authentication=1;
	  			}		
	  			lineho++;
	   		}		
	    	br.close();
		  	}	 
		 }
	 	catch(Exception e1)
	 	{
	 		System.err.println("Exception : Class EventRecord : sendMail() : e2 : "+e1);
	 	}	

	 	try
	 	{
				// Create some properties and a new Session, so changed settings take effect.
				Properties props = new Properties();
		 		props.put("mail.smtp.host", hostST);
 				Session session=null;
		 	
			 		 ////// set Authentication whether needed.
				 		if(authentication==1)
				 		{
				 			props.put("mail.smtp.auth", "true");
				 			session =Session.getInstance(props,new Authenticator()
				 			{
								 			protected PasswordAuthentication getPasswordAuthentication() 
											{											        			
												         // Reads the static fields when the session asks for
												         // credentials, not when the authenticator is
												         // created.
												         return new PasswordAuthentication(EventRecord.authName, EventRecord.password);				   				   			
											}
		    						}
		    						
		    			);
		    		}
		    		else 
				 		{
				 			props.put("mail.smtp.auth", "false"); 
			 				session = Session.getInstance(props,null);
			 			}
	
			    Message msg = new MimeMessage(session);								
	
					// Set the from address
				InternetAddress addressFrom = new InternetAddress(fromST,fromST);
				msg.setContent(contentST,"text/plain");
				msg.setFrom(addressFrom);
				msg.setSubject(message+timeST);
		
					// Parse the comma separated list	of recipients
					// After following this step, the addressTo is an
					// array of Internt addresses.
				InternetAddress[] addressTo = InternetAddress.parse(toST,false);
				msg.setRecipients(Message.RecipientType.TO, addressTo);
					
			   	Transport.send(msg);
				addressFrom=null;
			    addressTo=null;
			    msg=null;
			    session=null;
			    props=null;
		    		toST=null;
		    		filename=null;
		    		System.out.println("UPSMON : Send out the E-mail");
		}
		catch (Exception e1)
		{						            	
					System.err.println("Exception : Class EventRecord : sendMail() : e1 :"+e1);		
	    		}	     
   
   }  
}
