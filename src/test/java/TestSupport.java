import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/** File and timing helpers shared by the tests, which run in target/scratch. */
class TestSupport
{
	static String read(String path) throws IOException
	{
		Path p = Paths.get(path);
		return Files.exists(p) ? new String(Files.readAllBytes(p), StandardCharsets.UTF_8) : "";
	}

	static void write(String path, String text) throws IOException
	{
		Files.createDirectories(Paths.get(path).toAbsolutePath().getParent());
		Files.write(Paths.get(path), text.getBytes(StandardCharsets.UTF_8));
	}

	static void delete(String path)
	{
		File[] inside = new File(path).listFiles();
		if (inside != null)
			for (File f : inside)
				delete(f.getPath());
		new File(path).delete();
	}

	/** A new install folder laid out as on the service's first run. */
	static void firstRun()
	{
		delete("EXT");
		new File("EXT").mkdir();
		UPSMON_SNMPCard.makedirectory();
	}

	/** The name EventRecord gives the log of this month and the given months ahead, e.g. "Dec.log". */
	static String month(int ahead)
	{
		Calendar c = Calendar.getInstance();
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.MONTH, ahead);
		return new SimpleDateFormat("MMM", Locale.US).format(c.getTime()) + ".log";
	}

	/** Polls every 100 ms; false when the condition still fails after the given seconds. */
	static boolean waitFor(double seconds, BooleanSupplier condition) throws InterruptedException
	{
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				return false;
			Thread.sleep(100);
		}
		return true;
	}

	/** Text of a file, or "" where it can't be read, for conditions. */
	static String text(String path)
	{
		try
		{
			return read(path);
		}
		catch (IOException e)
		{
			return "";
		}
	}

	/** Stands in for a terminal: each read hands on one line only, as a typed answer arrives. */
	static InputStream console(String... lines)
	{
		return new InputStream()
		{
			int next = 0, pos = 0;
			byte[] line = new byte[0];

			public int read(byte[] b, int off, int len)
			{
				if (pos == line.length)
				{
					if (next == lines.length)
						return -1;
					line = (lines[next++] + "\n").getBytes();
					pos = 0;
				}
				int n = Math.min(len, line.length - pos);
				System.arraycopy(line, pos, b, off, n);
				pos += n;
				return n;
			}

			public int read()
			{
				byte[] b = new byte[1];
				return read(b, 0, 1) < 0 ? -1 : b[0];
			}
		};
	}
}
