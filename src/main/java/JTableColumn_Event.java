import javax.swing.JLabel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the Log window's String cells centred.
 */
public class JTableColumn_Event extends DefaultTableCellRenderer
{
	public JTableColumn_Event()
	{
		setHorizontalAlignment(JLabel.CENTER);
	}
}
