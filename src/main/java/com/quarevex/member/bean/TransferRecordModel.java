package com.quarevex.member.bean;

import java.io.Serializable;

public class TransferRecordModel implements Serializable {
}
