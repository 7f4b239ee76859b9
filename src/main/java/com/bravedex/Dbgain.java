/*
 * Fills an object's fields by calling its public setX methods through reflection, using either
 * name/value text pairs or the current row of a JDBC ResultSet. getField indexes the class's
 * declared fields by lowercased name. Each getfind variant looks a name up in that index and
 * chooses a conversion by whether the field's type name contains int, java.lang.Integer, double,
 * java.lang.Double, java.lang.String or boolean, tested in that order. It then hands the value to
 * setter, and a type that matches none of these is skipped.
 */
package com.bravedex;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;

public class Dbgain {

	/**
	 * Each single-field getfind sets this to the lowercased name before doing anything else, so it
	 * always holds the last name attempted; being static, it is shared by all calls and threads.
	 */
	private static  String message;


	public static String getMessage() {
		return message;
	}

	/**
	 * Needs an accessible no-argument constructor; the catch only rethrows, so failures reach the
	 * caller unchanged.
	 */
	public static Object getClass(Class<?> insance) throws InstantiationException, IllegalAccessException
	{
		try {
			return insance.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw e;
		}
	}
	/**
	 * Builds the field index once and applies name[i] with value count[i]; the loop runs over
	 * count, so name must be at least as long, and any extra names are ignored.
	 */
	public static Object getfind(Class<?> insance , String[] name, String[] count) throws InstantiationException, IllegalAccessException
	{
		HashMap<String, Field> hmField ;
		Object object = getClass( insance);
		hmField =getField(insance);
		for(int i=0;i<count.length;i++)
		{
			object = getfind(hmField,name[i],count[i],object);
		}
		return object;
	}

	/**
	 * Only fields declared by the class itself are indexed, not inherited ones; names differing
	 * only in case share one key, so only one of those fields is kept.
	 */
	public static HashMap<String, Field> getField(Class<?> insance)
	{
		Field []Field = insance.getDeclaredFields();
		HashMap<String,Field> hmField = new HashMap<String, Field>();
		for(int i=0;i<Field.length;i++)
		{
			hmField.put(Field[i].getName().toLowerCase(),Field[i]);
		}
		return hmField;
	}

	public static Object getfind(Class<?> insance,String name, String count,Object object) throws NullPointerException
	{
		HashMap<String, Field> hmField = getField(insance);
		return getfind(hmField, name, count, object);
	}
	/**
	 * Reads only the row the cursor is on, so the caller must already have moved it, for example
	 * with next(). A column USERNAME fills a field userName through setUserName; columns with no
	 * matching field are skipped, and column indexes start at 1, hence i + 1.
	 */
	public static Object getfind(ResultSet rst,Class<?> insance, Object object) throws SQLException
	{
		ResultSetMetaData rsmd = rst.getMetaData();
		HashMap<String, Field> hmField = getField(insance);
		for (int i = 0; i < rsmd.getColumnCount(); i++) {
			Field ss = hmField.get(toUpperCaseFirstOne(rsmd.getColumnName(i + 1), true));
			if (ss == null) {
				continue;
			}
			Class<?> ps = ss.getType();
			// Numbers and booleans arrive already boxed and go to the Object overload unparsed; a
			// SQL NULL reads as 0, 0.0 or false through getInt, getDouble and getBoolean, even for
			// Integer and Double fields.
			if (ps.getName().indexOf("int") >= 0) {
				object = getfind(hmField, rsmd.getColumnName(i + 1), rst.getInt(rsmd.getColumnName(i + 1)), object);
			} else if (ps.getName().indexOf("java.lang.Integer") >= 0) {
				object = getfind(hmField, rsmd.getColumnName(i + 1), rst.getInt(rsmd.getColumnName(i + 1)), object);
			} else if (ps.getName().indexOf("double") >= 0) {
				object = getfind(hmField, rsmd.getColumnName(i + 1), rst.getDouble(rsmd.getColumnName(i + 1)), object);
			} else if (ps.getName().indexOf("java.lang.Double") >= 0) {
				object = getfind(hmField, rsmd.getColumnName(i + 1), rst.getDouble(rsmd.getColumnName(i + 1)), object);
			} else if (ps.getName().indexOf("java.lang.String") >= 0) {
				// A String argument selects the String overload, which trims again and also turns
				// the text null into an empty string.
				String count = rst.getString(rsmd.getColumnName(i + 1));
				if (count == null) {
					object = getfind(hmField, rsmd.getColumnName(i + 1), "", object);
				} else {
					object = getfind(hmField, rsmd.getColumnName(i + 1), count.trim(), object);
				}

			} else if (ps.getName().indexOf("boolean") >= 0) {
				object = getfind(hmField, rsmd.getColumnName(i + 1), rst.getBoolean(rsmd.getColumnName(i + 1)), object);
			}
		}
		return object;
	}
	/**
	 * The field type only picks the setter's declared parameter type; the value is passed as it
	 * is, so it must fit that parameter.
	 */
	private static Object getfind(HashMap<String,Field> hmField,String name, Object count,Object object) throws NullPointerException
	{
		message =toUpperCaseFirstOne(name,true);
			if (hmField.get(toUpperCaseFirstOne(name,true))!=null)
			{
				Class<?> ps = hmField.get(toUpperCaseFirstOne(name,true)).getType();
				if(ps.getName().indexOf("int")>=0)
				{
					setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false),count, int.class);
				}
				else if(ps.getName().indexOf("java.lang.Integer")>=0)
				{
					setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false),count, Integer.class);
				}
				else if(ps.getName().indexOf("double")>=0)
				{
					setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), count, double.class);
				}
				else if(ps.getName().indexOf("java.lang.Double")>=0)
				{
					setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), count, Double.class);
				}
				else if(ps.getName().indexOf("java.lang.String")>=0)
				{
					setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), count, String.class);
				}
				else if(ps.getName().indexOf("boolean")>=0)
				{
					setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), count,boolean.class);
				}
			}
		return object;
	}

	/**
	 * Parses text into the field's type. For numbers, null, the text null in any case and 0E-8
	 * give 0, and so does unparsable text: " 7 " sets 7 on an int field, while "3.5" sets 0 on an
	 * int field but 3.5 on a double one.
	 */
	public static  Object getfind(HashMap<String,Field> hmField,String name, String count,Object object) throws NullPointerException
	{
		message =toUpperCaseFirstOne(name,true);
		if (hmField.get(toUpperCaseFirstOne(name,true))!=null)
		{
			Class<?> ps = hmField.get(toUpperCaseFirstOne(name,true)).getType();
			if(ps.getName().indexOf("int")>=0)
			{
				if(count!=null&&!count.equalsIgnoreCase("null")&&!count.equalsIgnoreCase("0E-8"))
				{
					try {
						setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), Integer.parseInt(count.trim()), int.class);
					} catch (NumberFormatException e) {
						setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), 0, int.class);
					}
				}
				else
				{
					setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), 0, int.class);
				}
			}
			else if(ps.getName().indexOf("java.lang.Integer")>=0)
			{
				if(count!=null&&!count.equalsIgnoreCase("null")&&!count.equalsIgnoreCase("0E-8"))
				{
					try {
						setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), Integer.parseInt(count.trim()), Integer.class);
					} catch (NumberFormatException e) {
						setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), 0, Integer.class);
					}
				}
				else
				{
					setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), 0, Integer.class);
				}
			}
			else if(ps.getName().indexOf("double")>=0)
			{
				if(count!=null&&!count.equalsIgnoreCase("null")&&!count.equalsIgnoreCase("0E-8"))
				{
					try {
						setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), Double.parseDouble(count.trim()), double.class);
					} catch (NumberFormatException e) {
						setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), 0.0, double.class);
					}
				}
				else
				{
					setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), 0.0, double.class);
				}

			}
			else if(ps.getName().indexOf("java.lang.Double")>=0)
			{
				if(count!=null&&!count.equalsIgnoreCase("null")&&!count.equalsIgnoreCase("0E-8"))
				{
					try {
						setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), Double.parseDouble(count.trim()), Double.class);
					} catch (NumberFormatException e) {
						setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), 0.0, Double.class);
					}
				}
				else
				{
					setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), 0.0, Double.class);
				}
			}
			else if(ps.getName().indexOf("java.lang.String")>=0)
			{
				if(count!=null&&!count.equalsIgnoreCase("null"))
				setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), count.trim(), String.class);
				else
				setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), "", String.class);

			}
			else if(ps.getName().indexOf("boolean")>=0)
			{
				// Only the text 1, after trimming, gives true; "true", "yes" and "0" all give
				// false.
				if(count==null||count.equalsIgnoreCase("null")||count.equals(""))
					setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false),false,boolean.class);
				else
					setter(object, toUpperCaseFirstOne(hmField.get(toUpperCaseFirstOne(name,true)).getName(), false), count.trim().equalsIgnoreCase("1"),boolean.class);
			}
		}
		return object;
	}

	/**
	 * getMethod finds only a public method whose single parameter is exactly type s. Any failure,
	 * from a missing method to an exception thrown by the setter, is printed and not rethrown, so
	 * the caller carries on.
	 */
	private static void setter(Object obj, String att, Object count, Class<?> s) {
		try {
			Method method = obj.getClass().getMethod("set" + att, s);
			method.invoke(obj, count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	/**
	 * With isHead true the whole name is lowercased to match getField's keys, so USER_NAME becomes
	 * user_name.
	 */
	private static String toUpperCaseFirstOne(String s, boolean isHead) {
		// An empty string with isHead false throws, because charAt(0) has no character to read.
		// Only the first letter is raised, so the field userName gives the setter setUserName.
		return isHead ? s.toLowerCase() + "" : (Character.toUpperCase(s.charAt(0))
				+ s.substring(1));

	}

}
