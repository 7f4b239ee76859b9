/*
 * Describes stock for one document line. The header is the supplier code and name, document number
 * and storage id. The line part is the scan record, piece and remainder counts, line number, unit
 * price, unit and location. Every field is a String, the counts and price included, so any parsing
 * or arithmetic happens wherever the values are used. There are three constructors: empty,
 * header-only and full.
 */
package com.selnonia.model;

import java.io.Serializable;

/**
 * 单据库存 实体类
 */
public class StockDown implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/** 供应商 */
		private String supplier;
		/** 供应商名称 */
		private String supplierName;
		/** 单据编号*/
		private String numberId;
		/** 仓库编号*/
		private String storageId;
		/** 扫描记录*/
		private String scan;
		/**
		 * piecenumber, linenumber and location carry no comment; like the rest they are plain
		 * strings with no numeric check.
		 */
		private String piecenumber;
		/** 零数数量*/
		private String zeronumber;
		private String linenumber;
		/** 分把价*/
		private String unitprice;
		/** 件量*/
		private String unit;
		private String location;
		public String getSupplier() {
			return supplier;
		}
		public void setSupplier(String supplier) {
			this.supplier = supplier;
		}
		public String getSupplierName() {
			return supplierName;
		}
		public void setSupplierName(String supplierName) {
			this.supplierName = supplierName;
		}
		public String getNumberId() {
			return numberId;
		}
		public void setNumberId(String numberId) {
			this.numberId = numberId;
		}
		public String getStorageId() {
			return storageId;
		}
		public void setStorageId(String storageId) {
			this.storageId = storageId;
		}
		public String getScan() {
			return scan;
		}
		public void setScan(String scan) {
			this.scan = scan;
		}
		public String getPiecenumber() {
			return piecenumber;
		}
		public void setPiecenumber(String piecenumber) {
			this.piecenumber = piecenumber;
		}
		public String getZeronumber() {
			return zeronumber;
		}
		public void setZeronumber(String zeronumber) {
			this.zeronumber = zeronumber;
		}
		public String getLinenumber() {
			return linenumber;
		}
		public void setLinenumber(String linenumber) {
			this.linenumber = linenumber;
		}
		/**
		 * Returned as text exactly as stored; a caller adding up prices must parse it and deal
		 * with null or non-numeric input itself.
		 */
		public String getUnitprice() {
			return unitprice;
		}
		public void setUnitprice(String unitprice) {
			this.unitprice = unitprice;
		}
		public String getUnit() {
			return unit;
		}
		public void setUnit(String unit) {
			this.unit = unit;
		}
		public String getLocation() {
			return location;
		}
		public void setLocation(String location) {
			this.location = location;
		}
		/**
		 * Joins all eleven fields in declaration order. For an object built with the header-only
		 * constructor, every value from scan to location prints as null.
		 */
		@Override
		public String toString() {
			return "StockDown [supplier=" + supplier + ", supplierName="
					+ supplierName + ", numberId=" + numberId + ", storageId="
					+ storageId + ", scan=" + scan + ", piecenumber="
					+ piecenumber + ", zeronumber=" + zeronumber
					+ ", linenumber=" + linenumber + ", unitprice=" + unitprice
					+ ", unit=" + unit + ", location=" + location + "]";
		}
		/**
		 * Header-only form: the seven line fields, scan through location, stay null until set.
		 */
		public StockDown(String supplier, String supplierName, String numberId,
				String storageId) {
			super();
			this.supplier = supplier;
			this.supplierName = supplierName;
			this.numberId = numberId;
			this.storageId = storageId;
		}
		/**
		 * Takes all eleven strings by position. Since every parameter is a String, swapping
		 * piecenumber and zeronumber, for example, compiles without warning.
		 */
		public StockDown(String supplier, String supplierName, String numberId,
				String storageId, String scan, String piecenumber,
				String zeronumber, String linenumber, String unitprice,
				String unit, String location) {
			super();
			this.supplier = supplier;
			this.supplierName = supplierName;
			this.numberId = numberId;
			this.storageId = storageId;
			this.scan = scan;
			this.piecenumber = piecenumber;
			this.zeronumber = zeronumber;
			this.linenumber = linenumber;
			this.unitprice = unitprice;
			this.unit = unit;
			this.location = location;
		}
		public  StockDown() {
			super();
		}
	
}
