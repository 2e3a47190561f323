/*
 * Carries one answer to a consultation: the text, a read flag, the answer and creation dates, and
 * the answering doctor's name, title, department, hospital, introduction and picture URL. Every
 * value except the read flag is held as a plain string, so no date is parsed here. toString labels
 * each field with a snake_case key; customerId, for example, appears as customer_id_in_provider
 * and read appears as is_read.
 */
package cn.com.beltaren.main.model2;

public class ConsultAnswer {
      private String customerId;
      private String content;
      /**
       * False until setRead is called, since a boolean field starts false.
       */
      private boolean read;
      private String doctorName;
      private String doctorTitle;
      private String doctorDepartment;
      private String doctorHospital;
      private String doctorIntroduction;
      private String doctorPicUrl; 
      /**
       * Both dates are kept exactly as set; nothing here checks their format.
       */
      private String answerDate;
      private String createdDate;
      
	@Override
	public String toString() {
		// Null fields print as the word null rather than failing.
		return 	"[customer_id_in_provider :" + customerId + 
				",content :" + content + 
				",is_read :" + read +
				",doctor_name :" + doctorName + 
				",doctor_title :" + doctorTitle +
				",doctor_department :"+ doctorDepartment +
				",doctor_hospital :"+ doctorHospital +
				",doctor_introduction :" + doctorIntroduction +
				",doctor_pic_url :" + doctorPicUrl + 
				",answer_date :" + answerDate + 
				",created_date :" + createdDate +
				"]";
	}
	public String getCustomerId() {
		return customerId;
	}
	public void setCustomerId(String customerId) {
		this.customerId = customerId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public boolean isRead() {
		return read;
	}
	public void setRead(boolean read) {
		this.read = read;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public String getDoctorTitle() {
		return doctorTitle;
	}
	public void setDoctorTitle(String doctorTitle) {
		this.doctorTitle = doctorTitle;
	}
	public String getDoctorDepartment() {
		return doctorDepartment;
	}
	public void setDoctorDepartment(String doctorDepartment) {
		this.doctorDepartment = doctorDepartment;
	}
	public String getDoctorHospital() {
		return doctorHospital;
	}
	public void setDoctorHospital(String doctorHospital) {
		this.doctorHospital = doctorHospital;
	}
	public String getDoctorIntroduction() {
		return doctorIntroduction;
	}
	public void setDoctorIntroduction(String doctorIntroduction) {
		this.doctorIntroduction = doctorIntroduction;
	}
	public String getDoctorPicUrl() {
		return doctorPicUrl;
	}
	public void setDoctorPicUrl(String doctorPicUrl) {
		this.doctorPicUrl = doctorPicUrl;
	}
	public String getAnswerDate() {
		return answerDate;
	}
	public void setAnswerDate(String answerDate) {
		this.answerDate = answerDate;
	}
	public String getCreatedDate() {
		return createdDate;
	}
	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

}
