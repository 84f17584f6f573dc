/*
 * Holds a QR code record: a numeric qrId, the targetId it refers to and a name. The values are set
 * through the single constructor and can be changed by the setters. It implements Serializable, so
 * it can go through Java serialization as a whole.
 */
package com.galnora.luo_dm.model.Entity;

import java.io.Serializable;

public class QrCode implements Serializable {
	private int qrId;
	private int targetId;
	private String name;

	public QrCode(int qrId, int targetId, String name) {
		this.qrId = qrId;
		this.targetId = targetId;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getQrId() {
		return qrId;
	}

	public void setQrId(int qrId) {
		this.qrId = qrId;
	}

	public int getTargetId() {
		return targetId;
	}

	public void setTargetId(int targetId) {
		this.targetId = targetId;
	}
}
