/*
 * Checks EventRecord against a GreenMail SMTP server on port 25 of the loopback address. An event
 * adds a line to this month's log and leaves its name in Message.bak. When the event's template
 * under EXT/JMail is not empty, it also sends one mail to each receiver listed in 0.bak. Each test
 * starts from TestSupport.firstRun and a 0.bak with two receivers and no account.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.Message;
import jakarta.mail.internet.MimeMessage;

/** S7: each event is logged, mailed with its template to a real SMTP server, and left in Message.bak. */
class EventRecordTest
{
	@RegisterExtension
	static GreenMailExtension smtp = new GreenMailExtension(new ServerSetup(25, "127.0.0.1", "smtp"))
			.withConfiguration(GreenMailConfiguration.aConfig().withUser("ups@example.com", "account", "secret"));

	@BeforeEach
	void install() throws Exception
	{
		TestSupport.firstRun();
		TestSupport.write("EXT/JMail/0.bak", "127.0.0.1\nups@example.com\nadmin@example.com;boss@example.com\n\n");
	}

	@Test
	void anEventIsLoggedAndMailedWithItsTemplate() throws Exception
	{
		// 14.bak is the template of UPS_Failed; 13.bak is written as well, so the body check tells
		// the two templates apart.
		TestSupport.write("EXT/JMail/13.bak", "The UPS boosts");
		TestSupport.write("EXT/JMail/14.bak", "The UPS has failed");

		new EventRecord("UPS_Failed");

		// The time is a single token with no whitespace, since EventRecord writes '_' in place of
		// its spaces.
		assertTrue(TestSupport.read("EXT/JLog/" + TestSupport.month(0)).matches("UPS_Failed\t\\S+\n"));
		assertEquals("UPS_Failed", TestSupport.read("EXT/JSystem/Message.bak"));
		MimeMessage[] mails = smtp.getReceivedMessages();
		assertEquals(2, mails.length, "one for each receiver");
		// The subject shows the event with '-' in place of '_'.
		assertTrue(mails[0].getSubject().startsWith("UPSMON : UPS-Failed at "), mails[0].getSubject());
		assertEquals("The UPS has failed", GreenMailUtil.getBody(mails[0]));
		assertEquals("ups@example.com", mails[0].getFrom()[0].toString().replaceAll(".*<|>", ""));
		assertEquals(2, mails[0].getRecipients(Message.RecipientType.TO).length);
	}

	@Test
	void theAccountLogsIntoTheMailServerOfTheLatestSettings() throws Exception
	{
		TestSupport.write("EXT/JMail/0.bak", "127.0.0.2\nups@example.com\nadmin@example.com\naccount\nsecret");
		TestSupport.write("EXT/JMail/5.bak", "Power failed");
		new EventRecord("Power_Failure");
		// Nothing listens on that address, so the first event sends nothing; the second one shows
		// that 0.bak is read again for each event.
		assertEquals(0, smtp.getReceivedMessages().length, "no mail server on 127.0.0.2");

		TestSupport.write("EXT/JMail/0.bak", "127.0.0.1\nups@example.com\nadmin@example.com\naccount\nsecret");
		new EventRecord("Power_Failure");

		assertEquals(1, smtp.getReceivedMessages().length);
		assertEquals("Power failed", GreenMailUtil.getBody(smtp.getReceivedMessages()[0]));
	}

	@Test
	void anEmptyTemplateSendsNoMail() throws Exception
	{
		new EventRecord("Power_Restore");

		assertTrue(TestSupport.read("EXT/JLog/" + TestSupport.month(0)).startsWith("Power_Restore\t"));
		assertEquals(0, smtp.getReceivedMessages().length);
	}
}
