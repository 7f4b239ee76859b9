/*
 * Builds SQL condition fragments that match a search text against arrays of column expressions,
 * giving each of the three arrays its own LIKE pattern. Quote characters are stripped from the
 * text before it is spliced into the SQL, and the result is returned as a plain string for the
 * caller to embed.
 */
package com.bravedex;

/**
 * 工具类
 */
public class Condition {

	/**
	 * 产品助记码+多条件查询
	 * 
	 * @param count
	 *            输入条件
	 * @param tjsz
	 *            头部条件
	 * @param hbtjsz
	 *            合并条件
	 * @param qbtjsz
	 *            全包条件
	 * @return SQL 条件片段
	 */
	public static String getCpzl_PJ(String count, String[] tjsz,
			String[] hbtjsz, String[] qbtjsz) {
		int i = 0;
		StringBuilder select = new StringBuilder();
		count = count.replace("'", "").replace("\"", "");
		String[] strss = count.split(" ");
		select.append('(');

		// For tjsz = {"a"} the loop gives "','+ltrim(rtrim(a))+','+", and the delete drops the
		// final '+', so the column is wrapped in commas. An empty array clears the builder, and
		// its clause is skipped.
		StringBuilder tj1 = new StringBuilder("','+");
		for (i = 0; i < tjsz.length; i++) {
			tj1.append("ltrim(rtrim(").append(tjsz[i]).append("))").append("+','+");
		}
		if (tjsz.length > 0) {
			tj1.delete(tj1.toString().length() - 1, tj1.toString().length());
		} else {
			tj1 = new StringBuilder();
		}

		StringBuilder tj2 = new StringBuilder("','+");
		for (i = 0; i < hbtjsz.length; i++) {
			tj2.append("ltrim(rtrim(").append(hbtjsz[i]).append("))").append("+','+");
		}
		if (hbtjsz.length > 0) {
			tj2.delete(tj2.toString().length() - 1, tj2.toString().length());
		} else {
			tj2 = new StringBuilder();
		}
		StringBuilder tj3 = new StringBuilder("','+");
		for (i = 0; i < qbtjsz.length; i++) {
			tj3.append("ltrim(rtrim(").append(qbtjsz[i]).append("))").append("+','+");
		}
		if (qbtjsz.length > 0) {
			tj3.delete(tj3.toString().length() - 1, tj3.toString().length());
		} else {
			tj3 = new StringBuilder();
		}

		// Groups that are present are joined with " or ", each with its own pattern: tjsz ',%X%,',
		// hbtjsz '%,X%,' and qbtjsz ',%X,%'. With all three arrays empty, the result is "()".
		if (!tj1.toString().equals("")) {
			if (tj2.toString().equals("") && tj3.toString().equals("")) {
				select.append(tj1.toString()).append(" like ',%").append(count).append("%,'");
			} else {
				select.append(tj1.toString()).append(" like ',%").append(count).append("%,'").append(" or ");
			}
		}

		if (!tj2.toString().equals("")) {
			if (tj3.toString().equals("")) {
				select.append(tj2.toString()).append(" like '%,").append(count).append("%,'");
			} else {
				select.append(tj2.toString()).append(" like '%,").append(count).append("%,'").append(" or ");
			}
		}

		if (!tj3.toString().equals("")) {
			select.append(tj3.toString()).append(" like ',%").append(count).append(",%'");
		}

		select.append(")");
		return select.toString();
	}

	/**
	 * 产品助记码+多条件查询
	 * 
	 * @param count
	 *            输入条件
	 * @param tjsz
	 *            头部条件
	 * @param hbtjsz
	 *            合并条件
	 * @param qbtjsz
	 *            全包条件
	 * @return SQL 条件片段
	 */
	public static String getCPzl(String count, String[] tjsz, String[] hbtjsz,
			String[] qbtjsz) {
		int i = 0;
		StringBuilder select = new StringBuilder();
		count = count.replace("'", "").replace("\"", "");
		String[] strss = count.split(" ");
		select.append('(');

		for (i = 0; i < tjsz.length; i++) {
			// Spaces become '%' wildcards, so "x y" gives '%x%y%'. Removing the last four
			// characters drops the trailing " or ", which needs tjsz to have at least one entry.
			select.append("(").append(tjsz[i]).append(" like '%").append(count.trim().replace(' ', '%')).append("%') or ");
		}
		select.delete(select.length() - 4, select.length());
		// Only the tjsz clauses sit inside these parentheses; the hbtjsz prefix matches and the
		// qbtjsz clauses follow with " or ", so the result has no outer parentheses and a caller
		// combining it with AND must wrap it.
		select.append(")");
		for (i = 0; i < hbtjsz.length; i++) {
			select.append(" or (").append(hbtjsz[i]).append(" like '").append(count.trim().replace(' ', '%')).append("%')");
		}
		for (i = 0; i < qbtjsz.length; i++) {
			select.append(" or (").append(qbtjsz[i]).append(" like '%").append(count.trim().replace(' ', '%')).append(",%')");
		}
		// With several words, each word gets its own set of clauses; "x  y" adds groups for x and
		// y, and the empty piece between the two spaces is skipped.
		if (strss.length > 1) {
			for (String strs : strss) {
				if (!strs.equals("")) {
					select.append(" or ");
					select.append('(');
					for (i = 0; i < tjsz.length; i++) {
						select.append("(").append(tjsz[i]).append(" like '%").append(strs).append("%') or ");
					}
					select.delete(select.length() - 4, select.length());
					select.append(")");
					for (i = 0; i < hbtjsz.length; i++) {
						select.append(" or (").append(hbtjsz[i]).append(" like '").append(strs).append("%')");
					}
					for (i = 0; i < qbtjsz.length; i++) {
						select.append(" or (").append(qbtjsz[i]).append(" like '%").append(strs).append(",%')");
					}
				}
			}
		}
		return select.toString();
	}

}
