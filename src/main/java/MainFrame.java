/*
 * Clears stale data files at start-up and then creates StartPacketAPP. The constructor first
 * empties the .doc files listed in LANCard.bak, then empties next month's event log, so both
 * finish before StartPacketAPP is created.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.StringTokenizer;

public class MainFrame
{
	public static String addressST="";
	
	public MainFrame()
	{
		cleanlancardUPS();
		cleanEventRecord();
		new StartPacketAPP();
	}
	
	/**
	 * Empties the log for the coming month so that, when that month begins, EventRecord's appends
	 * start from an empty file. Calendar.MONTH is 0-based: in March dateST is 2 and Apr.log is
	 * cleared, while December (11) wraps to Jan.log. The names match the month abbreviations
	 * EventRecord takes from Date.toString.
	 */
	public static void cleanEventRecord()
	{
		String filename="";
		
		int dateST=Calendar.getInstance().get(Calendar.MONTH);
			
		filename="EXT"+UPSMON_SNMPCard.separator+"JLog"+UPSMON_SNMPCard.separator;		
		
		// clear the log of the following month
		if(dateST==0) filename=filename+"Feb.log";
		else if(dateST==1) filename=filename+"Mar.log";
		else if(dateST==2) filename=filename+"Apr.log";
		else if(dateST==3) filename=filename+"May.log";
		else if(dateST==4) filename=filename+"Jun.log";
		else if(dateST==5) filename=filename+"Jul.log";
		else if(dateST==6) filename=filename+"Aug.log";
		else if(dateST==7) filename=filename+"Sep.log";
		else if(dateST==8) filename=filename+"Oct.log";
		else if(dateST==9) filename=filename+"Nov.log";
		else if(dateST==10) filename=filename+"Dec.log";
		else if(dateST==11) filename=filename+"Jan.log";
		
		File file_clean=new File(filename);
		if(file_clean.exists())
		{
			FileOutputStream fos=null;
	        try
	        {
	        	// Opening without append truncates the file to zero length; a file that does not
	        	// already exist is left uncreated.
	        	fos=new FileOutputStream(filename);
	        	fos.close();
	        }
	        catch(Exception e1)
	        {
		    	System.err.println("Exception : Class MainFrame : cleanEventRecord() : e1 : "+e1);
        	}
		}
	
	}
	
	/**
	 * The first whitespace token of each LANCard.bak line names a .doc file in JSystem, which is
	 * emptied if present; later tokens are ignored. A missing LANCard.bak ends the method with a
	 * printed error, while a failure on one .doc file is caught inside so the rest still get
	 * cleared.
	 */
	public static void cleanlancardUPS()
	{
		BufferedReader br=null;                
		FileInputStream fis=null;	
		String filename="";
		
		try
		{
			StringTokenizer st=null;
			filename="EXT"+UPSMON_SNMPCard.separator+"JSystem"+UPSMON_SNMPCard.separator+"LANCard.bak";		
			fis=new FileInputStream(filename);
			br=new BufferedReader(new InputStreamReader(fis));  
			String temp=null;
	 		while((temp = br.readLine()) != null) 
	 		{
	 			st=new StringTokenizer(temp);
	 			int tokencount=0;
	 			
	 			while(st.hasMoreTokens())
	 			{
	 				String wordST=st.nextToken();	
	 				if(tokencount==0)
	 				{ 				
	 					File file_clean=new File("EXT"+UPSMON_SNMPCard.separator+"JSystem"+UPSMON_SNMPCard.separator+wordST+".doc");
	 					if(file_clean.exists())
	 					{
	 						FileOutputStream fos=null;
					        try
					        {
					        	fos=new FileOutputStream("EXT"+UPSMON_SNMPCard.separator+"JSystem"+UPSMON_SNMPCard.separator+wordST+".doc");
					        	fos.close();
					        }
					        catch(Exception e7)
					        {
						    	System.err.println("Exception : Class MainFrame : cleanlancardUPS() : e7 : "+e7);
				        	}
				        } 	
	 				}   
	 				tokencount++;
	 			}	 			
		      }	 		 
	 		 br.close();
		}
		catch(Exception e8)
        {
	    	System.err.println("Exception : Class MainFrame : cleanlancardUPS() : e8 :"+e8);
        }	 	
	
	}
}
