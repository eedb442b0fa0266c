/*
 * Stand-in for the UPS's SNMP network card (a device), not the card itself: an SNMPv1 agent built
 * on SNMP4J, bound to UDP port 161 of a given address. It answers each GET from an OID=value state
 * file that it reads again on every request (card.state beside this file is a healthy UPS), and
 * stores and prints each SET it receives. Editing the state file is how a power failure is made.
 *
 *   java CardStub <address> <state file>
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class CardStub implements CommandResponder
{
	/** Every SET received, in order. */
	public final List<VariableBinding> sets = new CopyOnWriteArrayList<VariableBinding>();
	final File state;
	final Snmp snmp;

	public CardStub(String address, File state) throws IOException
	{
		this.state = state;
		snmp = new Snmp(new DefaultUdpTransportMapping(new UdpAddress(address + "/161")));
		snmp.addCommandResponder(this);
		snmp.listen();
	}

	public static void main(String[] args) throws Exception
	{
		new CardStub(args[0], new File(args[1]));
		System.out.println("card stand-in on " + args[0] + ":161, state in " + args[1]);
		// SNMP4J listens on a daemon thread: keep the program running until it is stopped
		Thread.currentThread().join();
	}

	public void close() throws IOException
	{
		snmp.close();
	}

	public <A extends Address> void processPdu(CommandResponderEvent<A> event)
	{
		PDU pdu = (PDU) event.getPDU().clone();
		try
		{
			if (pdu.getType() == PDU.SET)
			{
				for (VariableBinding vb : pdu.getVariableBindings())
				{
					sets.add(vb);
					System.out.println("SET " + vb);
				}
			}
			else if (pdu.getType() == PDU.GET)
			{
				Properties values = new Properties();
				try (InputStream in = new FileInputStream(state))
				{
					values.load(in);
				}
				for (int i = 0; i < pdu.size(); i++)
				{
					VariableBinding vb = pdu.get(i);
					String value = values.getProperty(vb.getOid().toDottedString());
					if (value == null)
					{
						pdu.setErrorStatus(PDU.noSuchName);
						pdu.setErrorIndex(i + 1);
						break;
					}
					vb.setVariable(new Integer32(Integer.parseInt(value.trim())));
				}
			}
			else
				return;
			pdu.setType(PDU.RESPONSE);
			event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
					event.getSecurityName(), event.getSecurityLevel(), pdu, event.getMaxSizeResponsePDU(),
					event.getStateReference(), new StatusInformation());
			event.setProcessed(true);
		}
		catch (Exception e)
		{
			System.err.println("card stand-in: " + e);
		}
	}
}
