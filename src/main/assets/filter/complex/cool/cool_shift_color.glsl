precision mediump float;
varying vec2 vTextureCoord;
uniform sampler2D sTexture;
void main() {
	vec4 c = texture2D(sTexture, vTextureCoord);
	gl_FragColor = vec4(c.gbr, c.a);
}
