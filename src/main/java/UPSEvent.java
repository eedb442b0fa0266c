/*
 * Shows one month of UPS events in a table and lets the user switch month, reload, clear that
 * month's log or close the window. The table model is always a new MyEventTable built from a month
 * number from 1 to 12, and selectmonthINT remembers that number so Refresh and Clear act on the
 * month on screen. Each model swap is followed by setwidth, and every close path runs cancel,
 * which disposes the frame and sets Display.logflag.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.util.Calendar;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class UPSEvent extends KeyAdapter implements ItemListener,ActionListener
{
	/**
	 * Static, so each new UPSEvent replaces the table that every instance's handlers and setwidth
	 * work on.
	 */
	public static JTable t = null;
	public JButton revalidateJB ,cleanJB ,closeJB = null;
	/**
	 * The month on screen, from 1 to 12, updated by itemStateChanged whenever the combo changes.
	 */
	public int selectmonthINT=0;
	String varitem=null;
	public static JFrame upseventJF=null;
////////////////////////////////////////////////////////////////////////////

	public static void main(String args[])
	{
		new UPSEvent();
	}

////////////////////////////////////////////////////////////////////////////

	public UPSEvent()
	{
		upseventJF = new JFrame("UPS Event Log");

			// Calendar.MONTH counts from zero, so March gives 2 and mon 3, and the combo index set
			// below is mon-1, again 2.
			int mon= Calendar.getInstance().get(Calendar.MONTH)+1;
			selectmonthINT=mon;
		 t = new JTable(new MyEventTable(mon));
			t.setPreferredScrollableViewportSize(new Dimension(600, 430));
			JScrollPane scrollPane = new JScrollPane(t);

    			t.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    			t.setGridColor(new Color(0, 191, 243));
    			t.setRowHeight(26);
			this.setwidth();
			t.addKeyListener(this);
			// This renderer applies to the columns whose class the model reports as String.
			t.setDefaultRenderer(String.class, new JTableColumn_Event());



			JLabel label1 = new JLabel("Select Month : ");
			String[] select_month={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
    			JComboBox combo_month = new JComboBox(select_month);
    			// The initial selection is made before the listener is added, so it does not
    			// trigger a second table load.
    			combo_month.setSelectedIndex(mon-1);
    			combo_month.addItemListener(this);
			combo_month.addKeyListener(this);

    			revalidateJB= new JButton("Refresh");
   			revalidateJB.setFont(new Font("", Font.PLAIN, 12));
			revalidateJB.addActionListener(this);
			revalidateJB.addKeyListener(this);
			
			cleanJB= new JButton(" Clear ");
			cleanJB.setFont(new Font("", Font.PLAIN, 12));
			cleanJB.addActionListener(this);
			cleanJB.addKeyListener(this);
    			closeJB= new JButton("  Close  ");
   			closeJB.setFont(new Font("", Font.PLAIN, 12));
			closeJB.addActionListener(this);
			closeJB.addKeyListener(this);


    			JPanel p1 = new JPanel();
    			p1.add(label1);
    			p1.add(combo_month);
			p1.add(revalidateJB);
			p1.add(cleanJB);
    			p1.add(closeJB);

			upseventJF.getContentPane().add(scrollPane, BorderLayout.CENTER);
    			upseventJF.getContentPane().add(p1, BorderLayout.SOUTH);

			upseventJF.setSize(455, 444);
			upseventJF.setLocationRelativeTo(null);
    			upseventJF.setVisible(true);
			upseventJF.addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent we)
				{
					cancel(upseventJF);
				}
			});
		upseventJF.addKeyListener(this);
    	}//UPSEvent()

//////////////////////////////////////////////////////////////////////////////

	public void setwidth()
	{
		// Assumes the model has at least three columns, otherwise getColumn throws. It must run
		// after every setModel, because JTable rebuilds its columns from a new model and drops
		// earlier preferred widths.
		TableColumn column = null ;
		for (int i = 0; i < 3; i++)
		{
			column = t.getColumnModel().getColumn(i);
			if (i == 0)
				column.setPreferredWidth(55);
			else if (i == 1)
				column.setPreferredWidth(123);
			else if (i == 2)
				column.setPreferredWidth(188);
		}
	}

//////////////////////////////////////////////////////////////////////////////

	public String switchmonth(int sm)
	{
	 	// Maps 1 to 12 to full month names and any other value to an empty string; Clear takes the
	 	// first three letters, e.g. 9 gives "September" and the file "Sep.log".
	 	String title_name="";
		if(sm==1)title_name="January";
		else if(sm==2)title_name="February";
		else if(sm==3)title_name="March";
		else if(sm==4)title_name="April";
		else if(sm==5)title_name="May";
		else if(sm==6)title_name="June";
		else if(sm==7)title_name="July";
		else if(sm==8)title_name="August";
		else if(sm==9)title_name="September";
		else if(sm==10)title_name="October";
		else if(sm==11)title_name="November";
		else if(sm==12)title_name="December";

		return title_name;
	}

//////////////////////////////////////////////////////////////////////////////

	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource()==revalidateJB)
		{
			// Refresh builds a fresh model for the same month instead of reusing the current one.
			t.setModel(new MyEventTable(selectmonthINT));
			t.revalidate();
			this.setwidth();
		}
	 	else if(e.getSource()==cleanJB)
		{
			int buttonClicked=0;
			String path11="JLog"+Display.separator+"";
			String title="Confirm Dialog";
			String title_clear=this.switchmonth(selectmonthINT);
			String shortfile11 = title_clear.substring(0, 3)+".log";
			String showMsg= "Do you want to clear up the UPS Events of "+ title_clear +" ?";
			Object[] selection_values = {" "+"Clear"+" ", " "+"Cancel"+" "};
			int messageType = JOptionPane.QUESTION_MESSAGE;
			// Clear is option 0 and Cancel option 1, with Cancel as the default; closing the
			// dialog returns -1, which matches neither branch and does nothing.
			buttonClicked = JOptionPane.showOptionDialog(upseventJF, showMsg, title, JOptionPane.YES_NO_CANCEL_OPTION, messageType,null, selection_values,selection_values[1]);

			// Opening the log without append truncates it to zero bytes, and the table model is
			// then rebuilt for the same month.
			if(buttonClicked==0)
			{
				try /////clean UPS Event
				{
	 				String path12=path11+shortfile11;
	 				(new FileOutputStream(path12)).close();
				}
				catch(Exception ec)
				{
					System.err.println("Exception : Class UPSEvent : actionPerformed() : e3 :"+ec);
				}
					t.setModel(new MyEventTable(selectmonthINT));
					t.revalidate();
					this.setwidth();
			}
			// Choosing Cancel here closes the whole event window, not only the dialog.
			if(buttonClicked==1)
				cancel(upseventJF);
		}
		else if(e.getSource()==closeJB)
			cancel(upseventJF);

	}

//////////////////////////////////////////////////////////////////////////////

	public static void cancel(JFrame upseventJF)
	{
		// Shared by Close, Clear's Cancel choice, Escape and the window's close button;
		// Display.logflag is set after the frame is disposed.
		upseventJF.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		upseventJF.setVisible(false);
		upseventJF.dispose();
		upseventJF = null;
		Display.logflag=true;
	}


/////////////////////////////////////////////////////////////////////////////

	public void itemStateChanged(ItemEvent ie)
	{
		// Only SELECTED is handled, since a combo change also fires DESELECTED for the old item;
		// the abbreviation maps to its month number, e.g. "Sep" loads month 9 and stores 9 for
		// Refresh and Clear.
		if(ie.getStateChange() == ItemEvent.SELECTED)
		{
			varitem=(String) ie.getItem();
			if(varitem.equals("Jan"))
			{
				t.setModel(new MyEventTable(1));
				selectmonthINT=1;
			}
			else if(varitem.equals("Feb"))
			{
				t.setModel(new MyEventTable(2));
				selectmonthINT=2;
			}
			else if(varitem.equals("Mar"))
			{
				t.setModel(new MyEventTable(3));
				selectmonthINT=3;
			}
			else if(varitem.equals("Apr"))
			{
				t.setModel(new MyEventTable(4));
				selectmonthINT=4;
			}
			else if(varitem.equals("May"))
			{
				t.setModel(new MyEventTable(5));
				selectmonthINT=5;
			}
			else if(varitem.equals("Jun"))
			{
				t.setModel(new MyEventTable(6));
				selectmonthINT=6;
			}
			else if(varitem.equals("Jul"))
			{
				t.setModel(new MyEventTable(7));
				selectmonthINT=7;
			}
			else if(varitem.equals("Aug"))
			{
				t.setModel(new MyEventTable(8));
				selectmonthINT=8;
			}
			else if(varitem.equals("Sep"))
			{
				t.setModel(new MyEventTable(9));
				selectmonthINT=9;
			}
			else if(varitem.equals("Oct"))
			{
				t.setModel(new MyEventTable(10));
				selectmonthINT=10;
			}
			else if(varitem.equals("Nov"))
			{
				t.setModel(new MyEventTable(11));
				selectmonthINT=11;
			}
			else if(varitem.equals("Dec"))
			{
				t.setModel(new MyEventTable(12));
				selectmonthINT=12;
			}

			t.revalidate();
			this.setwidth();

		}

	}

////////////////////////////////////////////////////////////////////////////

	public void keyPressed(KeyEvent ke)
	{
		// Registered on the table, the month combo, all three buttons and the frame.
		int k=ke.getKeyCode();
		// Escape closes the window.
		if(k==KeyEvent.VK_ESCAPE)
		cancel(upseventJF);
	}
}//public class UPSEvent extends KeyAdapter implements ItemListener,ActionListener
