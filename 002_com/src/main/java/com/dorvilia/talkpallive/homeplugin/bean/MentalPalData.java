package com.dorvilia.talkpallive.homeplugin.bean;

public class MentalPalData {
}
