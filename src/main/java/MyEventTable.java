import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.text.DateFormatSymbols;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * The events of one month's log, JLog/Jan.log for 1 to JLog/Dec.log for 12: one row a line with
 * its number, the event and the time. A missing or empty log gives no rows.
 */
public class MyEventTable extends AbstractTableModel
{
	String[] columnNames = {"No.", "Event", "Time"};
	Vector<String[]> rows = new Vector<String[]>();

	public MyEventTable(int month)
	{
		// EventRecord names the logs by Date.toString(), whose month names are English.
		File file = new File("JLog"+Display.separator+DateFormatSymbols.getInstance(Locale.US).getShortMonths()[month-1]+".log");
		try
		{
			if(file.exists())
			{
				BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
				String temp;
				while((temp = br.readLine()) != null)
				{
					// A line is the event, a tab and the time, whose spaces EventRecord made '_'.
					StringTokenizer st = new StringTokenizer(temp, "\t");
					rows.add(new String[]{String.valueOf(rows.size()+1), st.nextToken(), st.nextToken().replace('_', ' ')});
				}
				br.close();
			}
		}
		catch(Exception e)
		{
			System.err.println("Exception : Class MyEventTable : MyEventTable() : e : "+e);
		}
	}

	public int getRowCount()
	{
		return rows.size();
	}

	public int getColumnCount()
	{
		return columnNames.length;
	}

	public String getColumnName(int col)
	{
		return columnNames[col];
	}

	public Class<?> getColumnClass(int col)
	{
		return String.class;
	}

	public Object getValueAt(int row, int col)
	{
		return rows.get(row)[col];
	}
}
