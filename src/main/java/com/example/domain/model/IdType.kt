/*
 * Three identity document types, each carrying English, Bengali and Arabic display labels for that
 * type.
 */
package com.example.domain.model

enum class IdType(val labelEn: String, val labelBn: String, val labelAr: String) {
    SAUDI_IQAMA("Saudi Iqama (Resident ID)", "সৌদি ইকামাহ", "الإقامة السعودية"),
    PASSPORT("Passport", "পাসপোর্ট", "جواز السفر"),
    NATIONAL_ID("National ID", "জাতীয় পরিচয়পত্র", "الهوية الوطنية")
}
