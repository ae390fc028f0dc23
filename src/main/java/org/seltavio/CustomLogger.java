package org.seltavio;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * This class allows fast and easy use of the log4j logging library
 *
 */
public class CustomLogger 
{
	public enum Level { DEBUG, INFO, WARN, ERROR, FATAL }
	private Logger logger;
	private static CustomLogger instance = null;
	
	private CustomLogger()
	{
		logger = null;
	}
	
	/**
	 * Lazy singleton without synchronisation; two threads calling this for the first time could
	 * each create an instance.
	 */
	public static CustomLogger getInstance()
	{
		if(instance == null)
			instance = new CustomLogger();
		return instance;
	}
	
	/** 
	 * Instantiate FileAppender with a custom conversion pattern and 
	 * assign it to the root logger.
	 */
	public void initLogger()
	{
		// Must be called once before log(), since log() uses this field and it stays null until
		// here.
		logger = Logger.getRootLogger();
		FileAppender appender = null;
		// Each record spans three lines: elapsed milliseconds, ISO8601 date, then the message
		// followed by a blank line.
		String conversionPattern = "Milliseconds since program start: %r %n";
		conversionPattern += "Date in ISO8601 format: %d{ISO8601} %n";
		conversionPattern += "%m %n %n";
		try
		{
			appender = new FileAppender(new PatternLayout(conversionPattern), "log.txt");	
		}
		catch(Exception e)
		{
			System.out.println("Exception thrown while instantiating log4j appender.");
			e.printStackTrace();
		}
		
		// BasicConfigurator adds a console appender to the root logger, so records go to both the
		// console and the log file.
		BasicConfigurator.configure();
		// If the FileAppender constructor threw above, appender is still null here and a null is
		// passed to addAppender.
		logger.addAppender(appender);
		// The root level is WARN, so DEBUG and INFO calls, such as the startup message, are
		// dropped.
		logger.setLevel(org.apache.log4j.Level.WARN);
	}
	
	/**
	 * Write a message to the log file. This method inserts information about the caller of this method
	 * @param level DEBUG, INFO, WARN, ...
	 * @param message message to be logged
	 */
	public void log(Level level, String message)
	{
		// Index 2 is the caller of log(): index 0 is getStackTrace itself and index 1 is this
		// method. Wrapping log() in another helper would move the caller to a higher index.
		int lineNumber = Thread.currentThread().getStackTrace()[2].getLineNumber();
		String methodName = Thread.currentThread().getStackTrace()[2].getMethodName();
		String className = Thread.currentThread().getStackTrace()[2].getClassName();
		String fileName = Thread.currentThread().getStackTrace()[2].getFileName();
		
		// Final text is three lines: caller class, then location, then the message.
		message = "Message: " + message;
		String loc = "Location of log event: " + "line " + lineNumber + 
		", in method " + "\"" + methodName + "\", in file " + "\"" + fileName + "\" \r\n";
		String caller = "Classname of caller: " + "\"" + className + "\" \r\n";
		message = caller + loc + message;
		
		// Log the message at the appropriate level
		if(level == Level.DEBUG)
			logger.log(org.apache.log4j.Level.DEBUG, message);
		else if(level == Level.INFO)
			logger.log(org.apache.log4j.Level.INFO, message);
		else if(level == Level.WARN)
			logger.log(org.apache.log4j.Level.WARN, message);
		else if(level == Level.ERROR)
			logger.log(org.apache.log4j.Level.ERROR, message);
		else if(level == Level.FATAL)
			logger.log(org.apache.log4j.Level.FATAL, message);
		else
			logger.log(org.apache.log4j.Level.WARN, "Logging level provided is invalid.");
	}
}
