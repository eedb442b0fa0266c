/*
 * Runs an endless polling loop that turns files in JSystem into on-screen notices. The constructor
 * builds a hidden countdown window. Each pass of run reads Message.bak, shows it through
 * Message_show, updates InputThread's fields and empties the file, then reads countdownsec.bak to
 * show, update or hide the window. The window and labels are static, so run updates the widgets of
 * the most recently constructed MessageThread.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class MessageThread extends Thread
{
 /**
  * Initial text for the seconds label; run replaces it with the value read from countdownsec.bak.
  */
 static String countdownsec="0";
 static JFrame countdownJF;
 static JLabel word2JL;
 static JLabel messageJL;
 
 
	public MessageThread()
	{
	  	countdownJF=new JFrame("UPSMON Event : OS Shutdown");
	   	countdownJF.toFront();
	   	Container c=countdownJF.getContentPane();
	   	c.setLayout(new GridLayout(2,1));
	   	Font f=new Font("", Font.BOLD, 16);
	   	Font f1=new Font("", Font.BOLD, 14);
	    
	    messageJL=new JLabel("Power Failure !!");
		messageJL.setHorizontalAlignment(JLabel.CENTER);
	    messageJL.setForeground(Color.red);
	    messageJL.setFont(f);
	   		   		
		JPanel p1=new JPanel();
		     
	  	JLabel word1JL=new JLabel("OS is going to shutdown after ");
		word1JL.setFont(f1);
		   
	   word2JL=new JLabel(countdownsec);
	   word2JL.setFont(f1);
	   word2JL.setForeground(Color.blue);
	   
	   JLabel word3JL=new JLabel(" sec");
	   word3JL.setFont(f1);
	    
	    p1.add(word1JL);
	    p1.add(word2JL);
	    p1.add(word3JL);
	    
	    c.add(messageJL);
	    c.add(p1);
	    // The frame is sized but not shown; run makes it visible when a non-zero countdown
	    // appears.
	    countdownJF.setSize(420,123);
	    countdownJF.setResizable(false);
} 

	  /**
	   * Truncates the file to zero length by opening it for writing without append.
	   */
	  public static void cleanfile(File file)
	  {
	        FileOutputStream fos=null;
	        try
	        {
	        	fos=new FileOutputStream(file);
	        	fos.close();
	        }
	        catch(Exception e)
	        {
		    	System.err.println("Exception : Class Display : cleanfile() : e : "+e);
        	}
	   }  
	   

	
	
	public void run()
	{
		File file;
		while(true)
		{
			try
			{	
				file=new File("JSystem" + System.getProperty("file.separator")+"Message.bak");
				if(file.exists())
				{
					BufferedReader br=new BufferedReader(new InputStreamReader(new FileInputStream(file)));
					String temp=br.readLine(); 
					br.close();
					if(temp!=null) 
					{
						// Turns event names back into text, e.g. "Start_Monitor" becomes
						// "Start Monitor".
						temp=temp.replace('_',' ');
						Message_show messageS=new Message_show(temp);
						messageS.start();
						// These checks see the text after replacement, so they test the spaced
						// form of each event name.
						if(temp.equals("Disconnection"))
						{
							InputThread.readBO=false;
							InputThread.meter_ipvoltage=0;
							InputThread.meter_opvoltage=0;
							InputThread.meter_loadlevel=0;
							InputThread.meter_ipfrequency=0;
							InputThread.meter_temperature=0;
							InputThread.meter_batterylevel=0;
						}
						else if(temp.equals("Start Monitor"))
							InputThread.readBO=true;
						// Emptying the file after handling keeps the same message from showing
						// again next pass; an empty file reads as null and is skipped.
						cleanfile(file);
					}
				}
				Thread.sleep(1000);
			}
			catch(Exception e)
			{
				 System.err.println("Exception : Class MessageThread : run() : e :"+e);
			}
			
			try
			{
				// This file is never emptied here, so every pass re-reads it until it holds "0".
				file=new File("JSystem" + System.getProperty("file.separator")+"countdownsec.bak");
				if(file.exists())
				{
					FileInputStream fis=new FileInputStream(file);
					BufferedReader br=null;                
					br=new BufferedReader(new InputStreamReader(fis));
					String temp=null;
					temp=br.readLine(); 
					br.close();
	        		if((temp==null) || (temp.length()==0)) {}
	        		else
	        		{
	        			if(temp.equals("0"))
						{
							countdownJF.setVisible(false);
						}
						else 
						{
							// A non-numeric value makes parseInt throw, so the seconds label is
							// not updated, the error is printed and the next pass tries again.
							if(countdownJF.isVisible()==false)
								countdownJF.setVisible(true);							
							// blink the warning label every other second
							if(Integer.parseInt(temp)%2==0)
								messageJL.setVisible(false);
							else messageJL.setVisible(true);	
							word2JL.setText(temp);
						}
				 
					}
				}
			}
			catch(Exception e1)
			{
				System.err.println("Exception : Class MessageThread : run() : e1 :"+e1);
			}
		
		}
	
	
	}
}
