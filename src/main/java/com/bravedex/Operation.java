/*
 * Static helpers that fold numbers left to right through BigDecimal subtraction, multiplication,
 * division, addition or averaging, each with String and double overloads. Every step turns the
 * running double into its decimal string and back, so each step rounds to double but avoids binary
 * artifacts such as 0.1 + 0.2 giving 0.30000000000000004. Null or empty argument lists give 0.0
 * for subtract, multiply and divide.
 */
package com.bravedex;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * 基本运算的计算类
 * 
 */
public class Operation {
	
	/**
	 * 减法计算
	 */
	public static double getSubtract(double ... operations){
		// Starts from the first operand and subtracts each later one, e.g. (10, 0.3, 0.1) gives
		// 9.7 then 9.6.
		double result = 0.0;
		if (operations != null && operations.length > 0) {
			result = operations[0];
			for (int i = 1; i < operations.length; i++) {
				result = new BigDecimal(String.valueOf(result)).subtract(new BigDecimal(String.valueOf(operations[i])))
						.doubleValue();
			}
			return result;
		} else {
			return result;
		}
	}
	public static double getSubtract(String ... operations){
		double result = 0.0;
		if (operations != null && operations.length > 0) {
			// The first string is parsed as a double and later ones go to BigDecimal directly;
			// both reject non-numeric text with NumberFormatException.
			result = Double.parseDouble(operations[0]);
			for (int i = 1; i < operations.length; i++) {
				result = new BigDecimal(String.valueOf(result)).subtract(new BigDecimal(String.valueOf(operations[i])))
						.doubleValue();
			}
			return result;
		} else {
			return result;
		}
	}
	
	/**
	 * 乘法运算
	 */
	public static double getMultiply(String ... operations){
		double result = 0.0;
		if (operations != null && operations.length > 0) {
			result = Double.parseDouble(operations[0]);
			for (int i = 1; i < operations.length; i++) {
				result = new BigDecimal(String.valueOf(result)).multiply(new BigDecimal(String.valueOf(operations[i])))
						.doubleValue();
			}
			return result;
		} else {
			return result;
		}
	}
	public static double getMultiply(double ... operations){
		double result = 0.0;
		if (operations != null && operations.length > 0) {
			result = operations[0];
			for (int i = 1; i < operations.length; i++) {
				result = new BigDecimal(String.valueOf(result)).multiply(new BigDecimal(String.valueOf(operations[i])))
						.doubleValue();
			}
			return result;
		} else {
			return result;
		}
	}
	
	/**
	 * 除法运算
	 */
	public static double getDivide(String ... operations){
		double result = 0.0;
		if (operations != null && operations.length > 0) {
			result = Double.parseDouble(operations[0]);
			for (int i = 1; i < operations.length; i++) {
				// A zero divisor anywhere returns 0 at once instead of throwing
				// ArithmeticException, discarding earlier steps, e.g. (8, 2, 0) gives 0.
				if(new BigDecimal(operations[i]).signum() == 0)
				{
					return 0;
				}
				// DECIMAL128 keeps 34 significant digits, so non-terminating quotients such as 1/3
				// round instead of throwing.
				result = new BigDecimal(String.valueOf(result))
						.divide(new BigDecimal(String.valueOf(operations[i])), MathContext.DECIMAL128).doubleValue();
			}
			return result;
		} else {
			return result;
		}
	}
	
	public static double getDivide(double ... operations){
		double result = 0.0;
		if (operations != null && operations.length > 0) {
			result = operations[0];
			for (int i = 1; i < operations.length; i++) {
				if(operations[i]==0)
				{
					return 0;
				}
				result = new BigDecimal(String.valueOf(result))
						.divide(new BigDecimal(String.valueOf(operations[i])), MathContext.DECIMAL128).doubleValue();
			}
			return result;
		} else {
			return result;
		}
	}
	/**
	 * 多个数累加
	 * @param d
	 * @return
	 */
	public static double getSum(String ... d){
		double result = 0;
		for(int i=0;i<d.length;i++)
		{
			// Starts at 0, so an empty list sums to 0.0.
			result = new BigDecimal(String.valueOf(result)).add(new BigDecimal(String.valueOf(d[i]))).doubleValue();
		}
		return result;
	}
	public static double getSum(double ... d){
		double result = 0;
		for(int i=0;i<d.length;i++)
		{
			result = new BigDecimal(String.valueOf(result)).add(new BigDecimal(String.valueOf(d[i]))).doubleValue();
		}
		return result;
	}
	
	public static double getAve(String ...d){
		double result=0;
		for(int i=0;i<d.length;i++)
		{
			result = new BigDecimal(String.valueOf(result)).add(new BigDecimal(d[i])).doubleValue();
		}
		// Needs at least one value: with none the divisor is zero and BigDecimal.divide throws
		// ArithmeticException.
		return new BigDecimal(String.valueOf(result)).divide(new BigDecimal(String.valueOf(d.length)), MathContext.DECIMAL128).doubleValue();
	}
}
